/*
 * Payment part of a checkout: an integer total and shipping charge, a numeric type code and a
 * payment id string, set once through the constructor.
 */
package com.cyledor.app.model.checkout;

import com.google.gson.annotations.SerializedName;

public class PaymentDetails {

	@SerializedName("total")
	private int total;

	@SerializedName("shipping_charge")
	private int shippingCharge;

	@SerializedName("type")
	private int type;

	@SerializedName("payment_unique_id")
	private String paymentUniqueId;

	public int getTotal(){
		return total;
	}

	public int getShippingCharge(){
		return shippingCharge;
	}

	public int getType(){
		return type;
	}

	public String getPaymentUniqueId(){
		return paymentUniqueId;
	}

    /**
     * Both amounts are int, so any fractional total must be rounded or cast before calling;
     * casting 99.9 gives 99.
     */
    public PaymentDetails(int total, int shippingCharge, int type,
                          String paymentUniqueId) {
        this.total = total;
        this.shippingCharge = shippingCharge;
        this.type = type;
        this.paymentUniqueId = paymentUniqueId;
    }
}
