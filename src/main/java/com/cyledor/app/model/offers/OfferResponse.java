package com.cyledor.app.model.offers;

import com.google.gson.annotations.SerializedName;

/**
 * Offers reply; data holds the "collection" object.
 */
public class OfferResponse{

	/**
	 * Gson leaves this null when the reply has no "data" key.
	 */
	@SerializedName("data")
	private Data data;

	public Data getData(){
		return data;
	}
}
