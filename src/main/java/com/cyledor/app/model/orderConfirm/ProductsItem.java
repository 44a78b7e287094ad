/*
 * Gson fills each field from the key named in its annotation; with no setters, a parsed line is
 * read-only to the rest of the app.
 */
package com.cyledor.app.model.orderConfirm;

import com.google.gson.annotations.SerializedName;

/**
 * One ordered product line of the confirmed order.
 */
public class ProductsItem{

	@SerializedName("name")
	private String name;

	@SerializedName("sku")
	private String sku;

	/**
	 * Read as an int, unlike CartPojo's text unit price; a missing unit_price or quantity reads
	 * back as 0.
	 */
	@SerializedName("unit_price")
	private int unitPrice;

	@SerializedName("size")
	private String size;

	@SerializedName("color")
	private String color;

	@SerializedName("quantity")
	private int quantity;

	@SerializedName("slug")
	private String slug;

	@SerializedName("image")
	private String image;

	public String getName(){
		return name;
	}

	public String getSku(){
		return sku;
	}

	public int getUnitPrice(){
		return unitPrice;
	}

	public String getSize(){
		return size;
	}

	public String getColor(){
		return color;
	}

	public int getQuantity(){
		return quantity;
	}

	public String getSlug(){
		return slug;
	}

	public String getImage(){
		return image;
	}
}
