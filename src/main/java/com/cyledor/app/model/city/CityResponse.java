package com.cyledor.app.model.city;

import com.google.gson.annotations.SerializedName;

/**
 * City list reply; data holds the "cities" array.
 */
public class CityResponse{

	/**
	 * Gson leaves this null when the reply has no "data" key.
	 */
	@SerializedName("data")
	private Data data;

	public Data getData(){
		return data;
	}
}
