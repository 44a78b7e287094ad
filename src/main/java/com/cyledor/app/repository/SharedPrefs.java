/*
 * Wraps one private SharedPreferences file named "SharedPrefs" that keeps the signed-in user, the
 * special discount card, checkout data and a few flags between app runs. Simple values are stored
 * under individual keys. Checkout objects and the product list are turned into JSON with Gson and
 * parsed back on read. Every write uses apply(), which updates memory at once and writes to disk
 * in the background, so a read that follows sees the new value. Logout and clearOrderDetails reset
 * fields by writing empty or zero values rather than removing keys.
 */
package com.cyledor.app.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyledor.app.model.checkout.BillingAddress;
import com.cyledor.app.model.checkout.CouponDetails;
import com.cyledor.app.model.checkout.PaymentDetails;
import com.cyledor.app.model.checkout.ProductsItem;
import com.cyledor.app.model.checkout.ShippingAddress;
import com.cyledor.app.model.login.SpecialCard;
import com.cyledor.app.model.user.User;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SharedPrefs {

    private SharedPreferences preferences;
    private static SharedPrefs sharedPrefs;
    /**
     * The strings below are the stored key names, so renaming one leaves any data already saved
     * under the old name unreachable.
     */
    private String FIRST_OPEN = "is_first_time";
    private String GRAND_TOTAL = "grand_total";
    private String ACTIVE = "active";
    private String EMAIL_VERIFIED_AT = "email_verified_at";
    public static String USER_NAME = "user_name";
    public static String USER_EMAIL = "user_email";
    public static String LOGIN_TOKEN = "login_token";
    private String SHIPPING_ADDR = "shipping_addr";
    private String USER_PHONE = "user_phone";
    private static final String USER_ID = "user_id";
    public static String CART_LIST = "cart_list";
    public static String WEB_TOKEN = "web_token";
    private static final String ORDER_PRODUCTS = "order_products";
    private static final String BILLING_ADDRESS = "billing_address";
    private static final String COUPON_DETAILS = "coupon_details";
    private static final String PAYMENT_DETAILS = "payment_details";
    private static final String DELIVERY_CHARGE = "delivery_charge";
    private static final String FB_TOKEN = "fb_token";

    /**
     * Key names for the special card's fields, written by saveSpecialCard and read by
     * getSpecialCard; isDiscountCard names a separate int flag.
     */
    private String sName = "sname";
    private String sEmail = "semail";
    private String sPhone = "sphone";
    private String sOccupation = "soccupation";
    private String sAddress = "saddress";
    private String sQrCode = "scode";
    private String sStatus = "sstatus";
    private String sImage = "simage";
    private String sDiscount = "sdiscount";
    private String isDiscountCard = "sDiscountCardHolder";


    private SharedPrefs(Context context) {
        // MODE_PRIVATE limits the file to this app.
        preferences = context.getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE);
    }

    /**
     * When the static field is null, the call builds a new wrapper, but every wrapper opens the
     * same named preferences file, so they all see the same data.
     */
    public static synchronized SharedPrefs getInstance(Context context) {
        if (sharedPrefs == null) return new SharedPrefs(context);
        return sharedPrefs;
    }

    public void saveUser(User user) {
        // Saving a user also marks the app as past its first run.
        isFirstTime(false);
        preferences.edit()
                .putLong(USER_ID, user.getId())
                .putString(USER_NAME, user.getName())
                .putString(USER_EMAIL, user.getEmail())
                .putString(WEB_TOKEN, user.getWebToken())
                .putString(LOGIN_TOKEN, user.getWebToken())
                .putInt(ACTIVE, user.getActive())
                .putString(EMAIL_VERIFIED_AT, user.getEmailVerifiedAt())
                .putString(USER_PHONE, user.getPhone())
                .apply();
    }

    public User getUserToken() {
        // Rebuilds a User from the stored fields; with nothing saved, or after removeSavedUser,
        // the id reads as 0 and the strings as empty.
        return new User(preferences.getLong(USER_ID, 0),
                preferences.getString(USER_NAME, ""),
                preferences.getString(USER_EMAIL, ""),
                preferences.getString(WEB_TOKEN, ""),
                preferences.getString(LOGIN_TOKEN, ""),
                preferences.getInt(ACTIVE, 0),
                preferences.getString(EMAIL_VERIFIED_AT, ""),
                preferences.getString(USER_PHONE, ""));

    }

    public void removeSavedUser() {
        // Overwrites the login fields and the card's text fields with empty or zero values in one
        // edit, which read back the same as missing keys. The active flag, email-verified time,
        // phone, card status and discount keep their values.
        preferences.edit()
                .putLong(USER_ID, 0)
                .putString(USER_NAME, "")
                .putString(USER_EMAIL, "")
                .putString(WEB_TOKEN, "")
                .putString(LOGIN_TOKEN, "")
                .putString(sName, "")
                .putString(sPhone, "")
                .putString(sOccupation, "")
                .putString(sEmail, "")
                .putString(sAddress, "")
                .putString(sImage, "")
                .putString(sQrCode, "")
                .putInt(isDiscountCard, 0)
                .apply();
    }

    public void saveActiveUser(int value) {
        preferences.edit().putInt(ACTIVE, value).apply();
    }

    public void saveBillingAddress(BillingAddress billingAddress) {
       preferences.edit().putString(BILLING_ADDRESS, new Gson().toJson(billingAddress)).apply();
    }

    public void saveShippingAddress(ShippingAddress shippingAddress) {
        preferences.edit().putString(SHIPPING_ADDR, new Gson().toJson(shippingAddress)).apply();
    }

    public BillingAddress getBillingAddress() {
        // When nothing is saved, the empty default makes Gson return null, so callers get null
        // rather than an empty object; the same holds for the other JSON getters below.
        return new Gson().fromJson(preferences.getString(BILLING_ADDRESS, ""), BillingAddress.class);
    }

    public ShippingAddress getShippingAddress() {
        return new Gson().fromJson(preferences.getString(SHIPPING_ADDR, ""), ShippingAddress.class);
    }

    public void savePaymentDetails(PaymentDetails paymentDetails) {
        preferences.edit().putString(PAYMENT_DETAILS, new Gson().toJson(paymentDetails)).apply();
    }

    public PaymentDetails retrievePaymentDetails() {
        return new Gson().fromJson(preferences.getString(PAYMENT_DETAILS, ""), PaymentDetails.class);
    }

    public void saveCouponDetails(CouponDetails couponDetails){
        preferences.edit().putString(COUPON_DETAILS, new Gson().toJson(couponDetails)).apply();
    }

    public CouponDetails returnCouponDetails(){
        return new Gson().fromJson(preferences.getString(COUPON_DETAILS, ""), CouponDetails.class);
    }

    public void saveOrderProducts(ArrayList<ProductsItem> productsItemArrayList) {
        preferences.edit().putString(ORDER_PRODUCTS, new Gson().toJson(productsItemArrayList)).apply();
    }

    public ArrayList<ProductsItem> getOrderProducts() {
        // The TypeToken keeps the generic element type, so Gson builds ProductsItem objects
        // instead of plain maps; the result is null when nothing is stored or after
        // clearOrderDetails.
        Type type = new TypeToken<ArrayList<ProductsItem>>() {
        }.getType();
        String json = preferences.getString(ORDER_PRODUCTS, "");
        return new Gson().fromJson(json, type);
    }

    public void clearOrderDetails() {
        // Resets the checkout keys after an order, so the JSON getters return null, the grand
        // total reads 0 and the delivery charge reads empty; the billing and shipping addresses
        // are kept.
        preferences.edit().
                putString(ORDER_PRODUCTS, "")
                .putInt(GRAND_TOTAL, 0)
                .putString(DELIVERY_CHARGE,"")
                .putString(COUPON_DETAILS,"")
                .putString(CART_LIST,"")
                .putString(PAYMENT_DETAILS,"")
                .apply();
    }

    public void storeDeliveryCharge(String deliveryCharge){
        preferences.edit().putString(DELIVERY_CHARGE, deliveryCharge).apply();
    }

    public String getDeliveryCharge(){
        // The charge is kept as text and is empty when unset.
        return preferences.getString(DELIVERY_CHARGE,"");
    }

    public void saveFBToken(String token){
        preferences.edit().putString(FB_TOKEN,token).apply();
    }

    /**
     * Although named like a query, this stores the flag; saveUser calls it with false.
     */
    public void isFirstTime(boolean firstTime) {
        preferences.edit().putBoolean(FIRST_OPEN, firstTime).apply();
    }

    public boolean getIsFirstTime() {
        // Defaults to true, so a fresh install reads as a first run.
        return preferences.getBoolean(FIRST_OPEN, true);
    }

    public void saveGrandTotal(int total) {
        preferences.edit().putInt(GRAND_TOTAL, total).apply();
    }

    public int getGrandTotal() {
        return preferences.getInt(GRAND_TOTAL, 0);
    }

    public void saveSpecialCard(SpecialCard specialCard) {
        preferences
                .edit()
                .putString(sName, specialCard.getName())
                .putString(sEmail, specialCard.getEmail())
                .putString(sPhone, specialCard.getPhone())
                .putString(sOccupation, specialCard.getOccupation())
                .putString(sAddress, specialCard.getAddress())
                .putString(sQrCode, specialCard.getQrCode())
                .putString(sImage, specialCard.getImage())
                .putInt(sStatus, specialCard.getStatus())
                .putInt(sDiscount, specialCard.getDiscountPercentage())
                .apply();
    }

    public SpecialCard getSpecialCard() {
        // Arguments are positional and follow a different order from saveSpecialCard, so each
        // getter must stay matched to its constructor parameter.
        return new SpecialCard(
                preferences.getString(sImage, ""),
                preferences.getString(sOccupation, ""),
                preferences.getString(sAddress, ""),
                preferences.getString(sPhone, ""),
                preferences.getString(sName, ""),
                preferences.getString(sQrCode, ""),
                preferences.getInt(sDiscount, 0),
                preferences.getString(sEmail, ""),
                preferences.getInt(sStatus, 0)
        );
    }

    public void isDiscountCardHolder(int status) {
        // removeSavedUser resets this flag to 0.
        preferences.edit().putInt(isDiscountCard, status).apply();
    }


    public int getDiscountCardHolder() {
        return preferences.getInt(isDiscountCard, 0);
    }
}
