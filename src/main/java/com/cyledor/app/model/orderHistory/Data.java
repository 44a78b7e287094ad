/*
 * Top-level history payload: Gson fills the orders list and the recommended products list from two
 * keys, and either list is null if its key is missing.
 */
package com.cyledor.app.model.orderHistory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data{

	@SerializedName("orders")
	private List<OrdersItem> orders;

	@SerializedName("recommended_products")
	private List<RecommendedProductsItem> recommendedProducts;

	public List<RecommendedProductsItem> getRecommendedProducts() {
		return recommendedProducts;
	}

	public List<OrdersItem> getOrders() {
		return orders;
	}
}
