/*
 * Top-level search payload: Gson maps the "search_products" object into searchProducts.
 */
package com.cyledor.app.model.search;

import com.google.gson.annotations.SerializedName;

public class Data {

	@SerializedName("search_products")
	private SearchProducts searchProducts;

	public SearchProducts getSearchProducts(){
		return searchProducts;
	}
}
