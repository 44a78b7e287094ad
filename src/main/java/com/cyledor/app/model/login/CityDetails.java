package com.cyledor.app.model.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Details of the user's city; price is the delivery charge kept as text.
 */
public class CityDetails implements Serializable{

	/**
	 * The class is Serializable, so every field must be serializable too; String is.
	 */
	@SerializedName("price")
	private String price;

	public String getPrice(){
		return price;
	}
}
