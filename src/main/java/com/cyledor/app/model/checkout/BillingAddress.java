/*
 * Billing address as eight String fields that Gson reads and writes under bill_-prefixed keys, set
 * through the all-argument constructor.
 */
package com.cyledor.app.model.checkout;

import com.google.gson.annotations.SerializedName;

/**
 * Has no no-argument constructor, so when Gson decodes one it creates the instance without running
 * the constructor.
 */
public class BillingAddress{

	@SerializedName("bill_phone")
	private String billPhone;

	@SerializedName("bill_city")
	private String billCity;

	@SerializedName("bill_email")
	private String billEmail;

	@SerializedName("bill_name")
	private String billName;

	@SerializedName("bill_address")
	private String billAddress;

	@SerializedName("bill_region")
	private String billRegion;

	@SerializedName("bill_country")
	private String billCountry;

	/**
	 * Held as a String, so leading zeros in a postal code are kept as sent.
	 */
	@SerializedName("bill_postal_code")
	private String billPostalCode;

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

    /**
     * Arguments come in field order; swapping two String arguments compiles silently.
     */
    public BillingAddress(String billPhone, String billCity, String billEmail,
                   String billName, String billAddress, String billRegion, String billCountry, String billPostalCode) {
        // ShippingAddress's constructor starts with city, not phone, and puts postal code second;
        // copying billing values across means reordering each argument.
        this.billPhone = billPhone;
        this.billCity = billCity;
        this.billEmail = billEmail;
        this.billName = billName;
        this.billAddress = billAddress;
        this.billRegion = billRegion;
        this.billCountry = billCountry;
        this.billPostalCode = billPostalCode;
    }
}
