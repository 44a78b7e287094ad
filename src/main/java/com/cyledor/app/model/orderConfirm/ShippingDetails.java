/*
 * Holds the delivery contact and address of a confirmed order, with each @SerializedName key
 * mapping one snake_case JSON field to a private String. Values come only from Gson
 * deserialization, because the class has no setters or constructors. Any key the JSON leaves out
 * stays null, so each getter may return null.
 */
package com.cyledor.app.model.orderConfirm;

import com.google.gson.annotations.SerializedName;

public class ShippingDetails{

	@SerializedName("ship_address")
	private String shipAddress;

	@SerializedName("ship_city")
	private String shipCity;

	@SerializedName("ship_country")
	private String shipCountry;

	@SerializedName("ship_email")
	private String shipEmail;

	@SerializedName("ship_phone")
	private String shipPhone;

	@SerializedName("ship_name")
	private String shipName;

	@SerializedName("ship_postal_code")
	private String shipPostalCode;

	@SerializedName("ship_region")
	private String shipRegion;

	public String getShipCity(){
		return shipCity;
	}

	public String getShipPostalCode(){
		return shipPostalCode;
	}

	public String getShipEmail(){
		return shipEmail;
	}

	public String getShipRegion(){
		return shipRegion;
	}

	public String getShipPhone(){
		return shipPhone;
	}

	public String getShipAddress(){
		return shipAddress;
	}

	public String getShipName(){
		return shipName;
	}

	public String getShipCountry(){
		return shipCountry;
	}
}
