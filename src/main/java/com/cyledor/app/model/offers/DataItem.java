/*
 * Describes one offer product with the same keys as the forhimher DataItem, but as its own type
 * holding Colors from this package. Code written for one class needs a separate path for the
 * other.
 */
package com.cyledor.app.model.offers;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataItem {

	/**
	 * Missing int keys read as 0, so a 0 stock_status or display cannot be told apart from an
	 * absent value.
	 */
	@SerializedName("stock_status")
	private int stockStatus;

	@SerializedName("is_product")
	private int isProduct;

	@SerializedName("image")
	private String image;

	@SerializedName("featured")
	private int featured;

	/**
	 * originalPrice and discountedPrice use camelCase keys, unlike the snake_case keys around
	 * them. Renaming either the key or the JSON field breaks the match silently and leaves the
	 * price at 0.
	 */
	@SerializedName("originalPrice")
	private int originalPrice;

	@SerializedName("display")
	private int display;

	@SerializedName("weight")
	private int weight;

	@SerializedName("size_chart_id")
	private int sizeChartId;

	@SerializedName("title")
	private String title;

	/**
	 * getColors returns null when the key is absent, so walking down to codes needs a null check
	 * at each level.
	 */
	@SerializedName("colors")
	private Colors colors;

	@SerializedName("long_content")
	private String longContent;

	@SerializedName("discountedPrice")
	private int discountedPrice;

	@SerializedName("branch_id")
	private int branchId;

	@SerializedName("order_item")
	private int orderItem;

	@SerializedName("best_deal")
	private int bestDeal;

	@SerializedName("short_content")
	private String shortContent;

	@SerializedName("id")
	private int id;

	@SerializedName("categories")
	private List<String> categories;

	@SerializedName("sku")
	private String sku;

	@SerializedName("slug")
	private String slug;

	/**
	 * galleryImages and categories are string lists returned by reference. They come back null,
	 * not empty, when their keys are absent.
	 */
	@SerializedName("gallery_images")
	private List<String> galleryImages;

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
