package com.cyledor.app.model.offers;

import com.google.gson.annotations.SerializedName;

/**
 * The offer collection: its banner image, display flag and a page of products.
 */
public class Collection{

	/**
	 * An int flag that reads as 0 when the key is absent.
	 */
	@SerializedName("display")
	private int display;

	@SerializedName("image")
	private String image;

	/**
	 * Null when the key is missing.
	 */
	@SerializedName("products")
	private Products products;

	public int getDisplay(){
		return display;
	}

	public String getImage(){
		return image;
	}

	public Products getProducts(){
		return products;
	}
}
