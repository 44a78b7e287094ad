package com.cyledor.app.model.countries;

import com.google.gson.annotations.SerializedName;

/**
 * One country entry; only its name is read.
 */
public class CountriesItem{

	/**
	 * Gson skips every other key of the country object.
	 */
	@SerializedName("name")
	private String name;

	public String getName(){
		return name;
	}
}
