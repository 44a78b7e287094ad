/*
 * Product entry from the history response's recommended list, filled by Gson from snake_case keys
 * plus two camelCase price keys. It also nests Colors and lists of category and gallery image
 * strings. It has no setters and, unlike the order types, does not implement Serializable, so Java
 * serialization of it throws NotSerializableException.
 */
package com.cyledor.app.model.orderHistory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendedProductsItem{

	@SerializedName("best_deal")
	private int bestDeal;

	@SerializedName("branch_id")
	private int branchId;

	@SerializedName("categories")
	private List<String> categories;

	@SerializedName("colors")
	private Colors colors;

	/**
	 * These two keys are camelCase, unlike the rest. A rename must keep the exact spellings
	 * "discountedPrice" and "originalPrice", or Gson leaves the prices at 0.
	 */
	@SerializedName("discountedPrice")
	private int discountedPrice;

	/**
	 * display, featured, best_deal and is_product arrive as ints, and a missing key reads as 0.
	 */
	@SerializedName("display")
	private int display;

	@SerializedName("featured")
	private int featured;

	/**
	 * This is null, not empty, when gallery_images is absent, so callers iterating it need a null
	 * check.
	 */
	@SerializedName("gallery_images")
	private List<String> galleryImages;

	@SerializedName("id")
	private int id;

	@SerializedName("image")
	private String image;

	@SerializedName("is_product")
	private int isProduct;

	@SerializedName("long_content")
	private String longContent;

	@SerializedName("order_item")
	private int orderItem;

	@SerializedName("originalPrice")
	private int originalPrice;

	@SerializedName("short_content")
	private String shortContent;

	@SerializedName("size_chart_id")
	private int sizeChartId;

	@SerializedName("sku")
	private String sku;

	@SerializedName("slug")
	private String slug;

	@SerializedName("title")
	private String title;

	@SerializedName("weight")
	private int weight;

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

	public List<String> getGalleryImages() {
		return galleryImages;
	}
}
