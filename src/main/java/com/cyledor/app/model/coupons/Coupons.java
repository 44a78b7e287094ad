package com.cyledor.app.model.coupons;

import com.google.gson.annotations.SerializedName;

/**
 * Coupon list reply; data holds the "coupons" array.
 */
public class Coupons{

	/**
	 * Gson leaves this null when the reply has no "data" key.
	 */
	@SerializedName("data")
	private Data data;

	public Data getData(){
		return data;
	}
}
