/*
 * Order submission assembled from its parts: coupon, payment, billing and shipping addresses, a
 * customer id and the ordered products. It is filled only through its constructor, and Gson writes
 * each part under its annotated key. With default Gson settings a null part, such as no coupon, is
 * left out of the JSON rather than written as null. The coupon type here is the checkout package's
 * CouponDetails, not the applyCoupon one.
 */
package com.cyledor.app.model.checkout;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Checkout{

	@SerializedName("coupon_details")
	private CouponDetails couponDetails;

	@SerializedName("payment_details")
	private PaymentDetails paymentDetails;

	/**
	 * An int flag rather than a boolean, so Gson writes it as a number such as 1 or 0.
	 */
	@SerializedName("ship_to_same_address")
	private int shipToSameAddress;

	@SerializedName("billing_address")
	private BillingAddress billingAddress;

	@SerializedName("shipping_address")
	private ShippingAddress shippingAddress;

	@SerializedName("customer_id")
	private int customerId;

	@SerializedName("products")
	private List<ProductsItem> products;

	public CouponDetails getCouponDetails(){
		return couponDetails;
	}

	public PaymentDetails getPaymentDetails(){
		return paymentDetails;
	}

	public int getShipToSameAddress(){
		return shipToSameAddress;
	}

	public BillingAddress getBillingAddress(){
		return billingAddress;
	}

	public ShippingAddress getShippingAddress(){
		return shippingAddress;
	}

	public int getCustomerId(){
		return customerId;
	}

	public List<ProductsItem> getProducts(){
		return products;
	}

	public Checkout(CouponDetails couponDetails, PaymentDetails paymentDetails, int shipToSameAddress,
					BillingAddress billingAddress, ShippingAddress shippingAddress, int customerId,
					List<ProductsItem> products) {
		this.couponDetails = couponDetails;
		this.paymentDetails = paymentDetails;
		this.shipToSameAddress = shipToSameAddress;
		this.billingAddress = billingAddress;
		this.shippingAddress = shippingAddress;
		this.customerId = customerId;
		this.products = products;
	}
}
