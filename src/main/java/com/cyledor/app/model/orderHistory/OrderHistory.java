package com.cyledor.app.model.orderHistory;

import com.google.gson.annotations.SerializedName;

/**
 * Order history reply; data holds the orders and recommended products.
 */
public class OrderHistory{

	/**
	 * Gson leaves this null when the reply has no "data" key.
	 */
	@SerializedName("data")
	private Data data;

	public Data getData(){
		return data;
	}
}
