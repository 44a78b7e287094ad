/*
 * Card details attached to a profile user, filled by Gson from JSON or built directly through the
 * constructor that takes every field.
 */
package com.cyledor.app.model.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Being Serializable lets the card travel inside a serialized profile User; with no
 * serialVersionUID declared, adding or removing a field changes the computed id and older
 * serialized copies no longer read back.
 */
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
     * An int, so a null or missing "discount_percentage" reads as 0, and a fractional value such
     * as 12.5 makes Gson parsing fail.
     */
    @SerializedName("discount_percentage")
    private int discountPercentage;

    @SerializedName("email")
    private String email;

    @SerializedName("status")
    private int status;

    /**
     * Gson by default does not run this constructor when parsing, since the class has no
     * no-argument constructor; it allocates the object and sets fields directly, so any logic
     * added here is skipped for parsed cards.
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
