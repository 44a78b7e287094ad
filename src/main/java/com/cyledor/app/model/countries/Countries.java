/*
 * Gson target for a response envelope, in which the "data" object becomes a CountryData and
 * "message" and "status" are read beside it.
 */
package com.cyledor.app.model.countries;

import com.google.gson.annotations.SerializedName;

public class Countries{

	@SerializedName("data")
	private CountryData countryData;

	@SerializedName("message")
	private String message;

	/**
	 * This stays 0 when "status" is missing, so an absent status looks the same as a 0 sent by the
	 * server.
	 */
	@SerializedName("status")
	private int status;

	public CountryData getCountryData(){
		return countryData;
	}

	public String getMessage(){
		return message;
	}

	public int getStatus(){
		return status;
	}
}
