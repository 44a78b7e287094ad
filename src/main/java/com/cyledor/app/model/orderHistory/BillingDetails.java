/*
 * Holds the same billing keys as the confirm model, but implements Serializable so an OrdersItem
 * holding it can pass through Java serialization. No serialVersionUID is declared, so the JVM
 * derives one from the class shape. Adding or removing fields therefore breaks reading back data
 * serialized before the change. Missing JSON keys leave fields null.
 */
package com.cyledor.app.model.orderHistory;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BillingDetails implements Serializable {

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

	public String getBillPhone(){
		return billPhone;
	}

	public String getBillCity(){
		return billCity;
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
