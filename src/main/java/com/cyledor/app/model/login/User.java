/*
 * Holds a user record parsed from JSON by key name. It includes profile and address fields, social
 * sign-in tokens, integer ids for the wishlist and coupons, and nested city details and special
 * card. Getters return the stored references directly and there are no setters, so the object
 * stays as Gson built it unless a caller mutates a returned list.
 */
package com.cyledor.app.model.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so it can be passed between components. Every nested field type must also be
 * Serializable, or serialization throws NotSerializableException at runtime.
 */
public class User implements Serializable {

    /**
     * Without an explicit serialVersionUID, Java derives one from the class shape. Adding,
     * removing or retyping a field therefore makes previously serialized User instances fail to
     * load with InvalidClassException.
     */
    @SerializedName("gender")
    private String gender;

    /**
     * city is a numeric id, while city_name and city_details carry its text and nested form. The
     * three come from separate keys, and nothing here keeps them in step.
     */
    @SerializedName("city")
    private int city;

    /**
     * wishlist and coupons hold integer ids only. Each is null when its key is absent and empty
     * when the JSON array is empty.
     */
    @SerializedName("wishlist")
    private List<Integer> wishlist;

    @SerializedName("facebook_token")
    private String facebookToken;

    @SerializedName("activation_token")
    private String activationToken;

    @SerializedName("city_name")
    private String cityName;

    @SerializedName("role")
    private int role;

    @SerializedName("branch_id")
    private int branchId;

    @SerializedName("coupons")
    private List<Integer> coupons;

    @SerializedName("apple_token")
    private String appleToken;

    @SerializedName("id")
    private int id;

    @SerializedName("email")
    private String email;

    @SerializedName("address")
    private String address;

    @SerializedName("city_details")
    private CityDetails cityDetails;

    @SerializedName("active")
    private int active;

    @SerializedName("email_verified_at")
    private String emailVerifiedAt;

    @SerializedName("country")
    private String country;

    @SerializedName("orders_count")
    private int ordersCount;

    @SerializedName("phone")
    private String phone;

    @SerializedName("name")
    private String name;

    @SerializedName("google_token")
    private String googleToken;

    @SerializedName("region")
    private String region;

    @SerializedName("postal_code")
    private String postalCode;

    /**
     * discount_card_holder is a raw int flag read independently of the special_card object, so a 0
     * here does not by itself mean specialCard is null.
     */
    @SerializedName("discount_card_holder")
    private int discountCardHolder;

    @SerializedName("special_card")
    private SpecialCard specialCard;

    @SerializedName("status")
    private int status;

    /**
     * token is a plain String field, so it is written out with the rest of the object whenever a
     * User is serialized.
     */
    @SerializedName("token")
    private String token;

    public int getDiscountCardHolder() {
        return discountCardHolder;
    }

    public SpecialCard getSpecialCard() {
        return specialCard;
    }

    public String getCountry() {
        return country;
    }

    public int getRole() {
        return role;
    }

    public String getGender() {
        return gender;
    }

    public int getCity() {
        return city;
    }

    public List<Integer> getWishlist() {
        return wishlist;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public String getActivationToken() {
        return activationToken;
    }

    public String getCityName() {
        return cityName;
    }

    public int getBranchId() {
        return branchId;
    }

    public List<Integer> getCoupons() {
        return coupons;
    }

    public String getAppleToken() {
        return appleToken;
    }

    public int getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public CityDetails getCityDetails() {
        return cityDetails;
    }

    public int getActive() {
        return active;
    }

    public String getEmailVerifiedAt() {
        return emailVerifiedAt;
    }

    public String getToken() {
        return token;
    }

    public int getOrdersCount() {
        return ordersCount;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getGoogleToken() {
        return googleToken;
    }

    public String getRegion() {
        return region;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public int getStatus() {
        return status;
    }
}
