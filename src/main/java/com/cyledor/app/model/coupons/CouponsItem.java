/*
 * Gson target for one coupon object. It maps snake_case JSON keys to fields through
 * @SerializedName, and each getter returns its field unconverted.
 */
package com.cyledor.app.model.coupons;

import com.google.gson.annotations.SerializedName;

public class CouponsItem{

	@SerializedName("image")
	private String image;

	/**
	 * The int fields default to 0 when their key is missing, and a fractional or boolean JSON
	 * value in any of them makes the whole parse fail.
	 */
	@SerializedName("order_item")
	private int orderItem;

	@SerializedName("branch_id")
	private int branchId;

	/**
	 * Kept as a String, so Gson accepts either a JSON string or a number here, and the caller must
	 * parse the value.
	 */
	@SerializedName("discount")
	private String discount;

	@SerializedName("slug")
	private String slug;

	@SerializedName("title")
	private String title;

	@SerializedName("no_of_coupons")
	private int noOfCoupons;

	@SerializedName("id")
	private int id;

	@SerializedName("coupon_type")
	private int couponType;

	/**
	 * Both dates stay raw strings, so no date format is checked while parsing.
	 */
	@SerializedName("start_date")
	private String startDate;

	@SerializedName("end_date")
	private String endDate;

	@SerializedName("code")
	private String code;

	@SerializedName("display")
	private int display;

	public String getEndDate() {
		return endDate;
	}

	public String getImage(){
		return image;
	}

	public String getCode() {
		return code;
	}

	public int getDisplay() {
		return display;
	}

	public String getDiscount() {
		return discount;
	}

	public String getTitle(){
		return title;
	}

	public int getBranchId(){
		return branchId;
	}

	public int getOrderItem() {
		return orderItem;
	}

	public int getNoOfCoupons() {
		return noOfCoupons;
	}

	public int getId() {
		return id;
	}

	public String getSlug() {
		return slug;
	}

	public int getCouponType() {
		return couponType;
	}

	public String getStartDate() {
		return startDate;
	}
}
