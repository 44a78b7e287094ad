/*
 * Coupon result as Gson decodes it, with total price and discount held as double so fractional
 * amounts keep their cents.
 */
package com.cyledor.app.model.applyCoupon;

import com.google.gson.annotations.SerializedName;

/**
 * Shares its simple name with the checkout package's CouponDetails, which holds an int amount
 * instead, so check imports wherever both are used.
 */
public class CouponDetails {

    @SerializedName("code")
    private String code;

    @SerializedName("total_price")
    private double totalPrice;

    @SerializedName("discount_amount")
    private double discountAmount;

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    public  String getCode(){
        return code;
    }

    public double getTotalPrice(){
        return totalPrice;
    }

    public double getDiscountAmount(){
        return discountAmount;
    }

    public int getId(){
        return id;
    }

    public String getTitle(){
        return title;
    }

}
