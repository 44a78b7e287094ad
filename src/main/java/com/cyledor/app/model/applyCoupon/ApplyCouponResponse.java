package com.cyledor.app.model.applyCoupon;

import com.google.gson.annotations.SerializedName;

/**
 * Apply-coupon reply; data holds the coupon details.
 */
public class ApplyCouponResponse{

	/**
	 * Gson leaves this null when the reply has no "data" key.
	 */
	@SerializedName("data")
	private CouponData data;

	public CouponData getData(){
		return data;
	}
}
