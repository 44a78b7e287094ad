/*
 * Gson target for one product record in a search result, holding texts, image paths, prices,
 * int-coded attributes and a nested Colors tree. Gson writes the private fields by reflection, so
 * the getters only read back what parsing left there. A key missing from the JSON leaves its
 * String, List or Colors field null and its int field 0, so an absent value can't be told apart
 * from a zero one.
 */
package com.cyledor.app.model.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataItem {

	/**
	 * Fields such as stock_status, is_product and best_deal are declared as int, not boolean. The
	 * JSON must carry whole numbers for them, and a true/false value makes parsing fail.
	 */
	@SerializedName("stock_status")
	private int stockStatus;

	@SerializedName("is_product")
	private int isProduct;

	@SerializedName("image")
	private String image;

	@SerializedName("weight")
	private int weight;

	/**
	 * The keys originalPrice and discountedPrice are camelCase while most others are snake_case.
	 * Gson matches the annotation value exactly, so a mismatch leaves the field at 0.
	 */
	@SerializedName("originalPrice")
	private int originalPrice;

	@SerializedName("display")
	private int display;

	@SerializedName("size_chart_id")
	private int sizeChartId;

	@SerializedName("colors")
	private Colors colors;

	@SerializedName("discountedPrice")
	private int discountedPrice;

	@SerializedName("best_deal")
	private int bestDeal;

	@SerializedName("short_content")
	private String shortContent;

	@SerializedName("branch_id")
	private int branchId;

	@SerializedName("sku")
	private String sku;

	@SerializedName("gallery_images")
	private List<String> galleryImages;

	@SerializedName("long_content")
	private String longContent;

	@SerializedName("title")
	private String title;

	@SerializedName("order_item")
	private int orderItem;

	@SerializedName("featured")
	private int featured;

	@SerializedName("id")
	private int id;

	@SerializedName("categories")
	private List<String> categories;

	@SerializedName("slug")
	private String slug;

	public int getStockStatus(){
		return stockStatus;
	}

	public int getIsProduct(){
		return isProduct;
	}

	public String getImage(){
		return image;
	}

	public int getFeatured(){
		return featured;
	}

	public int getOriginalPrice(){
		return originalPrice;
	}

	public int getDisplay(){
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

	public int getOrderItem(){
		return orderItem;
	}

	public int getBestDeal(){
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

	public List<String> getGalleryImages(){
		return galleryImages;
	}

}
