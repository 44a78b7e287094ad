/*
 * Gson target whose "featured_products" key is parsed into FeaturedProducts; it has the same shape
 * as FeaturedData.
 */
package com.cyledor.app.model.dashboard.featured;

import com.google.gson.annotations.SerializedName;

public class Data{

	@SerializedName("featured_products")
	private FeaturedProducts featuredProducts;

	public FeaturedProducts getFeaturedProducts(){
		return featuredProducts;
	}
}
