package com.cyledor.app.model.orderHistory;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Coupon applied to a history order, read by Gson from the amount, code, id and title keys. It is
 * Serializable so OrdersItem's Java serialization can include it, and amount takes whole numbers
 * only.
 */
public class CouponDetails implements Serializable {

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
}
