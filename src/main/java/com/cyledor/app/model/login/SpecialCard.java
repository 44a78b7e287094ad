/*
 * Carries a card's display details and its discount as a Serializable value nested in User, so it
 * is written out along with a User whenever one is serialized.
 */
package com.cyledor.app.model.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpecialCard implements Serializable {

    @SerializedName("image")
    private String image;

    @SerializedName("occupation")
    private String occupation;

    @SerializedName("address")
    private String address;

    @SerializedName("phone")
    private String phone;

    @SerializedName("name")
    private String name;

    @SerializedName("qr_code")
    private String qrCode;

    /**
     * discount_percentage is an int, so a fractional JSON value such as 12.5 fails to parse, and a
     * missing key reads as 0.
     */
    @SerializedName("discount_percentage")
    private int discountPercentage;

    @SerializedName("email")
    private String email;

    @SerializedName("status")
    private int status;

    /**
     * There is no no-argument constructor, so Gson does not call this one: it allocates the object
     * directly and sets fields by reflection. This constructor serves only code that builds a card
     * by hand. Its argument order follows the field order, with discountPercentage and status as
     * the two ints.
     */
    public SpecialCard(String image, String occupation, String address, String phone, String name, String qrCode, int discountPercentage, String email, int status) {
        this.image = image;
        this.occupation = occupation;
        this.address = address;
        this.phone = phone;
        this.name = name;
        this.qrCode = qrCode;
        this.discountPercentage = discountPercentage;
        this.email = email;
        this.status = status;
    }

    public String getImage() {
        return image;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getQrCode() {
        return qrCode;
    }

    public int getDiscountPercentage() {
        return discountPercentage;
    }

    public String getEmail() {
        return email;
    }

    public int getStatus() {
        return status;
    }
}
