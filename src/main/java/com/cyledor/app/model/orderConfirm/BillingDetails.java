/*
 * Holds the billing contact and address of a confirmed order as Gson reads it from JSON, with each
 * @SerializedName key mapping one snake_case JSON field to a private String. There are no setters
 * or constructors, so values come only from deserialization. A key missing from the JSON leaves
 * its field null, and its getter then returns null.
 */
package com.cyledor.app.model.orderConfirm;

import com.google.gson.annotations.SerializedName;

public class BillingDetails{

	@SerializedName("bill_address")
	private String billAddress;

	@SerializedName("bill_city")
	private String billCity;

	@SerializedName("bill_country")
	private String billCountry;

	@SerializedName("bill_email")
	private String billEmail;

	@SerializedName("bill_name")
	private String billName;

	@SerializedName("bill_phone")
	private String billPhone;

	@SerializedName("bill_postal_code")
	private String billPostalCode;

	@SerializedName("bill_region")
	private String billRegion;

	public String getBillCity(){
		return billCity;
	}

	public String getBillPhone(){
		return billPhone;
	}

	public String getBillEmail(){
		return billEmail;
	}

	public String getBillName(){
		return billName;
	}

	public String getBillAddress(){
		return billAddress;
	}

	public String getBillRegion(){
		return billRegion;
	}

	public String getBillCountry(){
		return billCountry;
	}

	public String getBillPostalCode(){
		return billPostalCode;
	}
}
