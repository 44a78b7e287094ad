/*
 * Wishlist response payload. Gson fills the wishlist_products and recommended_products arrays into
 * two lists, and each list is left null if its key is absent from the JSON.
 */
package com.cyledor.app.model.wishlist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

	@SerializedName("wishlist_products")
	private List<WishlistProductsItem> wishlistProducts;

	@SerializedName("recommended_products")
	private List<RecommendedProductsItem> recommendedProducts;

	public List<WishlistProductsItem> getWishlistProducts(){
		return wishlistProducts;
	}

	public List<RecommendedProductsItem> getRecommendedProducts(){
		return recommendedProducts;
	}
}
