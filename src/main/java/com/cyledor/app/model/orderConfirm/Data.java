/*
 * Envelope whose "order" key Gson maps into an Order; it is null if that key is absent.
 */
package com.cyledor.app.model.orderConfirm;

import com.google.gson.annotations.SerializedName;

public class Data{

	@SerializedName("order")
	private Order order;

	public Order getOrder(){
		return order;
	}
}
