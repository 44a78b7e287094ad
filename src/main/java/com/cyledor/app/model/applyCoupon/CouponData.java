/*
 * Gson wrapper for a response's "coupon_details" object, which stays null when that key is absent.
 */
package com.cyledor.app.model.applyCoupon;

import com.google.gson.annotations.SerializedName;

public class CouponData {

    @SerializedName("coupon_details")
    private CouponDetails couponDetails;

    public CouponDetails getCouponDetails(){
        return couponDetails;
    }
}
