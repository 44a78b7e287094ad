/*
 * Wraps the "countries" array for Gson; getCountries returns null when that key is absent.
 */
package com.cyledor.app.model.countries;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountryData{

	@SerializedName("countries")
	private List<CountriesItem> countries;

	public List<CountriesItem> getCountries(){
		return countries;
	}
}
