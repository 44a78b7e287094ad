/*
 * Coupon portion of a checkout, with a whole-number amount; it differs from the applyCoupon
 * CouponDetails, whose discount is a double, so a value like 12.5 needs an explicit cast before
 * passing it here, and casting gives 12.
 */
package com.cyledor.app.model.checkout;

import com.google.gson.annotations.SerializedName;

public class CouponDetails {

	@SerializedName("amount")
	private int amount;

	@SerializedName("code")
	private String code;

	@SerializedName("id")
	private int id;

	@SerializedName("title")
	private String title;

	public int getAmount(){
		return amount;
	}

	public String getCode(){
		return code;
	}

	public int getId(){
		return id;
	}

	public String getTitle(){
		return title;
	}

    public CouponDetails(int amount, String code, int id,
                         String title) {
        this.amount = amount;
        this.code = code;
        this.id = id;
        this.title = title;
    }
}
