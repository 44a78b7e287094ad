/*
 * Gson target for one product entry. It holds flat text, price and flag fields, a nested Colors
 * object with per-code entries, and a list of category strings. It matches the featured DataItem
 * field for field and adds stock_status, and every getter returns the parsed field unchanged.
 */
package com.cyledor.app.model.dashboard.product;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataItem{

	@SerializedName("image")
	private String image;

	@SerializedName("order_item")
	private int orderItem;

	@SerializedName("weight")
	private int weight;

	@SerializedName("size_chart_id")
	private int sizeChartId;

	@SerializedName("title")
	private String title;

	@SerializedName("sku")
	private String sku;

	/**
	 * This nested object's "codes" array becomes CodesItem entries, each carrying sizes and stock
	 * for one code.
	 */
	@SerializedName("colors")
	private Colors colors;

	@SerializedName("long_content")
	private String longContent;

	/**
	 * Unlike the snake_case keys around it, this key and "originalPrice" are camelCase, so the
	 * annotation strings must keep that spelling. Both fields are int, so a fractional price fails
	 * the parse.
	 */
	@SerializedName("discountedPrice")
	private int discountedPrice;

	@SerializedName("branch_id")
	private int branchId;

	@SerializedName("short_content")
	private String shortContent;

	@SerializedName("id")
	private int id;

	/**
	 * Categories arrive as plain strings, not objects, and a numeric element is kept as its text.
	 */
	@SerializedName("categories")
	private List<String> categories;

	/**
	 * The featured, is_product, display and best_deal fields are ints rather than booleans, so a
	 * JSON true or false in any of them fails the parse.
	 */
	@SerializedName("featured")
	private int featured;

	@SerializedName("is_product")
	private int isProduct;

	@SerializedName("originalPrice")
	private int originalPrice;

	@SerializedName("display")
	private int display;

	@SerializedName("best_deal")
	private int bestDeal;

	@SerializedName("slug")
	private String slug;

	/**
	 * The featured DataItem has no such field. It is an int that defaults to 0 when the key is
	 * missing.
	 */
	@SerializedName("stock_status")
	private int stockStatus;

	public int getStockStatus() {
		return stockStatus;
	}

	public int getIsProduct() {
		return isProduct;
	}

	public String getImage(){
		return image;
	}

	public int getFeatured() {
		return featured;
	}

	public int getOriginalPrice() {
		return originalPrice;
	}

	public int getDisplay() {
		return display;
	}

	public int getWeight(){
		return weight;
	}

	public int getSizeChartId(){
		return sizeChartId;
	}

	public String getTitle(){
		return title;
	}

	public Colors getColors(){
		return colors;
	}

	public String getLongContent(){
		return longContent;
	}

	public int getDiscountedPrice(){
		return discountedPrice;
	}

	public int getBranchId(){
		return branchId;
	}

	public int getOrderItem() {
		return orderItem;
	}

	public int getBestDeal() {
		return bestDeal;
	}

	public String getShortContent(){
		return shortContent;
	}

	public int getId(){
		return id;
	}

	public List<String> getCategories(){
		return categories;
	}

	public String getSku(){
		return sku;
	}

	public String getSlug(){
		return slug;
	}
}
