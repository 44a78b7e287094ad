/*
 * Describes one order as Gson deserializes it: number fields, timestamps kept as raw strings,
 * nested BillingDetails and ShippingDetails, and a ProductsItem list. No setter exists, so the
 * object is read-only after parsing. An absent key leaves an object field null and an int field 0,
 * and a caller cannot tell that 0 from a real zero.
 */
package com.cyledor.app.model.orderConfirm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Order{

	@SerializedName("order_no")
	private String orderNo;

	@SerializedName("billing_details")
	private BillingDetails billingDetails;

	/**
	 * The money fields are ints, so the JSON must carry whole numbers here for Gson to parse them.
	 */
	@SerializedName("total_price")
	private int totalPrice;

	@SerializedName("payment_status")
	private int paymentStatus;

	@SerializedName("shipping_details")
	private ShippingDetails shippingDetails;

	/**
	 * createdAt and paidDate stay as the server's strings, and nothing here parses them into
	 * dates.
	 */
	@SerializedName("created_at")
	private String createdAt;

	@SerializedName("products")
	private List<ProductsItem> products;

	@SerializedName("order_status")
	private int orderStatus;

	/**
	 * Typed as Object, so Gson fills it with its generic form (a map for a JSON object), and
	 * callers must inspect or cast it before use.
	 */
	@SerializedName("coupon_details")
	private Object couponDetails;

	@SerializedName("shipping_charge")
	private int shippingCharge;

	@SerializedName("branch_id")
	private int branchId;

	@SerializedName("payment_id")
	private String paymentId;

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

	public List<ProductsItem> getProducts(){
		return products;
	}

	public int getOrderStatus(){
		return orderStatus;
	}

	public Object getCouponDetails(){
		return couponDetails;
	}

	public int getShippingCharge(){
		return shippingCharge;
	}

	public int getBranchId(){
		return branchId;
	}

	public String getPaymentId(){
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
