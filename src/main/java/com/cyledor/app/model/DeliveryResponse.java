package com.cyledor.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Checkout error reply; only the "data" object with its errors list is read.
 */
public class DeliveryResponse{

	/**
	 * Gson leaves this null when the reply has no "data" key.
	 */
	@SerializedName("data")
	private Data data;

	public Data getData(){
		return data;
	}
}
