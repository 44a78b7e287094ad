/*
 * Payload holder whose "category" object becomes a Category; null when the key is absent.
 */
package com.cyledor.app.model.categoryproducts;

import com.google.gson.annotations.SerializedName;

public class Data{

	@SerializedName("category")
	private Category category;

	public Category getCategory(){
		return category;
	}
}
