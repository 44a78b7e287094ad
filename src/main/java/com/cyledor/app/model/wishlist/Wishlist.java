package com.cyledor.app.model.wishlist;

import com.google.gson.annotations.SerializedName;

/**
 * Wishlist reply; data holds the wishlist and recommended products.
 */
public class Wishlist{

	/**
	 * Gson leaves this null when the reply has no "data" key.
	 */
	@SerializedName("data")
	private Data data;

	public Data getData(){
		return data;
	}
}
