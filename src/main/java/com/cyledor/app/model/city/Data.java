/*
 * Holds the list Gson reads from the "cities" key; the getter returns that same list, or null when
 * the key is absent.
 */
package com.cyledor.app.model.city;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data{

	@SerializedName("cities")
	private List<CitiesItem> cities;

	public List<CitiesItem> getCities(){
		return cities;
	}
}
