/*
 * Profile user that Gson fills from the JSON under "user", one field per annotated key, including
 * a nested SpecialCard and CityDetails. The class exposes getters only, so its values come from
 * parsing alone. Because it implements Serializable, Java serialization writes every non-transient
 * field, nested objects and lists included, and each of those values must itself be serializable
 * at runtime.
 */
package com.cyledor.app.model.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * a field breaks reading of copies written before the change.
 */
public class User implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("branch_id")
    private int branchId;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("address")
    private String address;

    @SerializedName("phone")
    private String phone;

    @SerializedName("status")
    private int status;

    @SerializedName("country")
    private String country;

    @SerializedName("region")
    private String region;

    /**
     * City is read as an int here, unlike the Object field of the register User; "12" as a string
     * still parses to 12, a non-numeric string fails, and a missing key gives 0.
     */
    @SerializedName("city")
    private int city;

    @SerializedName("city_name")
    private String cityName;

    @SerializedName("postal_code")
    private String postalCode;

    @SerializedName("email_verified_at")
    private String emailVerifiedAt;

    @SerializedName("active")
    private int active;

    @SerializedName("activation_token")
    private String activationToken;

    /**
     * A missing key reads as 0, so 0 cannot tell an absent count from a real zero.
     */
    @SerializedName("orders_count")
    private int ordersCount;

    @SerializedName("city_details")
    private CityDetails cityDetails;

    /**
     * Gson has no element type for List<Object>, so each entry becomes a map, list, Double, String
     * or Boolean matching the JSON shape; a number such as 7 arrives as 7.0.
     */
    @SerializedName("wishlist")
    private List<Object> wishlist;

    @SerializedName("coupons")
    private List<Object> coupons;

    @SerializedName("google_token")
    private String googleToken;

    @SerializedName("facebook_token")
    private String facebookToken;

    @SerializedName("apple_token")
    private String appleToken;

    @SerializedName("token")
    private String token;

    @SerializedName("role")
    private int role;

    @SerializedName("gender")
    private String gender;

    @SerializedName("special_card")
    private SpecialCard specialCard;

    /**
     * An int, so a missing "discount_card_holder" reads as 0, the same as an explicit 0.
     */
    @SerializedName("discount_card_holder")
    private int discountCardHolder;

    public int getDiscountCardHolder() {
        return discountCardHolder;
    }

    /**
     * Returns null when the JSON had no "special_card" object or held null there.
     */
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

    /**
     * Returns the list Gson built, not a copy, so edits by a caller show up in this user for every
     * other holder.
     */
    public List<Object> getWishlist() {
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

    public List<Object> getCoupons() {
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
