/*
 * One past order as Gson builds it from the history response, nesting billing, shipping and coupon
 * types and a ProductsItem list. It implements Serializable, so Java serialization can carry it,
 * but that also needs every object it reaches, each ProductsItem included, to be Serializable.
 * Unlike the confirm model, coupon_details maps to a typed CouponDetails here.
 */
package com.cyledor.app.model.orderHistory;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrdersItem implements Serializable {

	@SerializedName("order_no")
	private String orderNo;

	@SerializedName("billing_details")
	private BillingDetails billingDetails;

	@SerializedName("total_price")
	private int totalPrice;

	@SerializedName("payment_status")
	private int paymentStatus;

	@SerializedName("shipping_details")
	private ShippingDetails shippingDetails;

	@SerializedName("created_at")
	private String createdAt;

	@SerializedName("products")
	private List<ProductsItem> products;

	@SerializedName("order_status")
	private int orderStatus;

	/**
	 * This is null when the JSON omits coupon_details or sets it to null.
	 */
	@SerializedName("coupon_details")
	private CouponDetails couponDetails;

	@SerializedName("shipping_charge")
	private int shippingCharge;

	@SerializedName("branch_id")
	private int branchId;

	/**
	 * Declared as Object, so Gson stores whatever JSON type arrives; a JSON number, for example,
	 * becomes a Double, and readers must check its type.
	 */
	@SerializedName("payment_id")
	private Object paymentId;

	@SerializedName("sub_total")
	private int subTotal;

	@SerializedName("id")
	private int id;

	@SerializedName("customer_id")
	private int customerId;

	@SerializedName("payment_method")
	private int paymentMethod;

	@SerializedName("paid_date")
	private String paidDate;

	public String getOrderNo(){
		return orderNo;
	}

	public BillingDetails getBillingDetails(){
		return billingDetails;
	}

	public int getTotalPrice(){
		return totalPrice;
	}

	public int getPaymentStatus(){
		return paymentStatus;
	}

	public ShippingDetails getShippingDetails(){
		return shippingDetails;
	}

	public String getCreatedAt(){
		return createdAt;
	}

	/**
	 * Returns the list Gson created, not a copy, so changes made through it alter this order.
	 */
	public List<ProductsItem> getProducts(){
		return products;
	}

	public int getOrderStatus(){
		return orderStatus;
	}

	public CouponDetails getCouponDetails(){
		return couponDetails;
	}

	public int getShippingCharge(){
		return shippingCharge;
	}

	public int getBranchId(){
		return branchId;
	}

	public Object getPaymentId(){
		return paymentId;
	}

	public int getSubTotal(){
		return subTotal;
	}

	public int getId(){
		return id;
	}

	public int getCustomerId(){
		return customerId;
	}

	public int getPaymentMethod(){
		return paymentMethod;
	}

	public String getPaidDate(){
		return paidDate;
	}
}
