/*
 * One product as Gson decodes it: identity and text (id, sku, slug, title, short and long
 * content), prices, numeric flags, image lists, category lists, and nested color and stock data
 * reached through colors, then codes. Keys mix snake_case and camelCase, so each annotation must
 * match the server's spelling exactly.
 */
package com.cyledor.app.model.categoryproducts;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataItem{

	/**
	 * Both prices are int; a JSON value such as 499.5 makes Gson throw rather than round, and a
	 * missing key reads as 0.
	 */
	@SerializedName("originalPrice")
	private int originalPrice;

	@SerializedName("branch_id")
	private int branchId;

	@SerializedName("sku")
	private String sku;

	@SerializedName("long_content")
	private String longContent;

	@SerializedName("stock_status")
	private int stockStatus;

	/**
	 * Path to per-size stock: getColors().getCodes() gives CodesItem entries whose sizes and stock
	 * lists come from the JSON.
	 */
	@SerializedName("colors")
	private Colors colors;

	/**
	 * categories and category_names are separate lists, decoded independently of each other.
	 */
	@SerializedName("categories")
	private List<String> categories;

	@SerializedName("image")
	private String image;

	@SerializedName("gallery_images")
	private List<String> galleryImages;

	@SerializedName("short_content")
	private String shortContent;

	@SerializedName("slug")
	private String slug;

	@SerializedName("size_chart_id")
	private int sizeChartId;

	@SerializedName("display")
	private int display;

	@SerializedName("order_item")
	private int orderItem;

	@SerializedName("category_names")
	private List<String> categoryNames;

	@SerializedName("title")
	private String title;

	@SerializedName("id")
	private int id;

	/**
	 * Flag-like ints such as this read 0 when the key is absent, the same value as an explicit 0.
	 */
	@SerializedName("is_product")
	private int isProduct;

	@SerializedName("weight")
	private int weight;

	@SerializedName("featured")
	private int featured;

	@SerializedName("best_deal")
	private int bestDeal;

	@SerializedName("discountedPrice")
	private int discountedPrice;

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

	public List<String> getCategoryNames(){
		return categoryNames;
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
