/*
 * Has the same single-field shape as Data in this package: "featured_products" is parsed into
 * FeaturedProducts and stays null when absent.
 */
package com.cyledor.app.model.dashboard.featured;

import com.google.gson.annotations.SerializedName;

public class FeaturedData{

	@SerializedName("featured_products")
	private FeaturedProducts featuredProducts;

	public FeaturedProducts getFeaturedProducts(){
		return featuredProducts;
	}
}
