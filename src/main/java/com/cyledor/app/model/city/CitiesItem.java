package com.cyledor.app.model.city;

import com.google.gson.annotations.SerializedName;

/**
 * One delivery city; price is the delivery charge kept as text.
 */
public class CitiesItem{

	/**
	 * Reads as 0 when the key is absent.
	 */
	@SerializedName("id")
	private int id;

	@SerializedName("name")
	private String name;

	/**
	 * This is a String, so it must be parsed before any arithmetic on the charge.
	 */
	@SerializedName("price")
	private String price;

	public int getId(){
		return id;
	}

	public String getName(){
		return name;
	}

	public String getPrice(){
		return price;
	}
}
