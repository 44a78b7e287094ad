/*
 * Shipping address as eight String fields that Gson reads and writes under ship_-prefixed keys,
 * set through the constructor.
 */
package com.cyledor.app.model.checkout;

import com.google.gson.annotations.SerializedName;

/**
 * Field and constructor order differ from BillingAddress: here city, postal code and email come
 * first, so copying billing values one by one means reordering the arguments.
 */
public class ShippingAddress {

    @SerializedName("ship_city")
    private String shipCity;

    @SerializedName("ship_postal_code")
    private String shipPostalCode;

    @SerializedName("ship_email")
    private String shipEmail;

    @SerializedName("ship_region")
    private String shipRegion;

    @SerializedName("ship_phone")
    private String shipPhone;

    @SerializedName("ship_address")
    private String shipAddress;

    @SerializedName("ship_name")
    private String shipName;

    @SerializedName("ship_country")
    private String shipCountry;

    public String getShipCity() {
        return shipCity;
    }

    public String getShipPostalCode() {
        return shipPostalCode;
    }

    public String getShipEmail() {
        return shipEmail;
    }

    public String getShipRegion() {
        return shipRegion;
    }

    public String getShipPhone() {
        return shipPhone;
    }

    public String getShipAddress() {
        return shipAddress;
    }

    public String getShipName() {
        return shipName;
    }

    public String getShipCountry() {
        return shipCountry;
    }

    /**
     * Eight String parameters in a row, so the compiler cannot catch two swapped values, such as a
     * phone passed where the email belongs; the order follows the field declarations above.
     */
    public ShippingAddress(String shipCity, String shipPostalCode,
                           String shipEmail, String shipRegion, String shipPhone,
                           String shipAddress, String shipName, String shipCountry) {
        this.shipCity = shipCity;
        this.shipPostalCode = shipPostalCode;
        this.shipEmail = shipEmail;
        this.shipRegion = shipRegion;
        this.shipPhone = shipPhone;
        this.shipAddress = shipAddress;
        this.shipName = shipName;
        this.shipCountry = shipCountry;
    }
}
