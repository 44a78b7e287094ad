package com.cyledor.app.model.orderConfirm;

import com.google.gson.annotations.SerializedName;

/**
 * Checkout success reply; data holds the "order" object.
 */
public class OrderConfirmed{

	/**
	 * Gson leaves this null when the reply has no "data" key.
	 */
	@SerializedName("data")
	private Data data;

	public Data getData(){
		return data;
	}
}
