/*
 * Gson target whose "products" key is parsed into Products; it stays null when the key is absent.
 */
package com.cyledor.app.model.dashboard.product;

import com.google.gson.annotations.SerializedName;

public class Data{

	@SerializedName("products")
	private Products products;

	public Products getProducts(){
		return products;
	}
}
