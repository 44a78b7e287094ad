/*
 * Holds the app's fixed server addresses as interface constants: one REST base and one storage
 * base, from which most endpoints and image folders are built by string concatenation. Interface
 * fields are implicitly public static final, so any class can read them without an instance. Each
 * value is a compile-time constant that the compiler copies into the classes that use it, so
 * changing a value means rebuilding those classes. OK holds the HTTP success status for comparing
 * response codes.
 */
package com.cyledor.app.repository;

public interface ApiConfig {

    /**
     * This field is implicitly public static final like every interface field, so it behaves the
     * same as the explicitly marked fields below; 200 is the HTTP OK status.
     */
    int OK = 200;
    public static final String BASE_URL = "https://www.shop.example/api/v3/";
    public static final String IMAGE_BASE_URL = "https://www.shop.example/storage/";
    /**
     * Image folders are appended to IMAGE_BASE_URL, so adding a file name to BANNER_BASE_URL, for
     * example, gives .../storage/banners/ followed by that name.
     */
    public static final String SLIDER_BASE_URL = IMAGE_BASE_URL + "slider/";
    public static final String OFFER_IMAGE_URL = IMAGE_BASE_URL + "collections/";
    public static final String BANNER_BASE_URL = IMAGE_BASE_URL + "banners/";
    public static final String COUPON_IMAGE_URL = IMAGE_BASE_URL + "coupons/";
    public static final String PRODUCT_IMAGE_URL = IMAGE_BASE_URL + "products/";
    /**
     * This resolves to the same folder as PRODUCT_IMAGE_URL.
     */
    public static final String PRODUCT_BASE_URL = IMAGE_BASE_URL + "products/";


    public static final String SETTINGS = BASE_URL + "settings";
    public static final String COUNTRIES = BASE_URL + "countries";
    public static final String CITY_API = BASE_URL + "cities";
    public static final String CATEGORIES = BASE_URL + "categories/main";
    /**
     * The page query is fixed at 1 here, as in FOR_HIM and FOR_HER, so these constants address
     * only the first page.
     */
    public static final String FEATURED_PRODUCTS = BASE_URL + "featured-products?page=1";
    public static final String OFFERS = BASE_URL + "offer-sale";
    public static final String WISH_LIST = BASE_URL + "wishlist";
    /**
     * Ends in a slash so a path segment can be appended directly, as with CATEGORY_PRODUCTS and
     * SEARCH.
     */
    public static final String PRODUCT_DETAIL = BASE_URL + "product/";
    public static final String CATEGORY_PRODUCTS = BASE_URL + "category-products/";
    public static final String SEARCH = BASE_URL + "search-products/";
    public static final String SLIDERS = BASE_URL + "sliders";
    public static final String PROFILE = BASE_URL + "user";
    public static final String CHECKOUT = BASE_URL + "checkout";
    public static final String LOGIN = BASE_URL + "login";
    public static final String FORGOT_PASSWORD =BASE_URL+"password/create";
    public static final String PASSWORD_RESET = BASE_URL+"password/reset";
    public static final String REGISTER = BASE_URL + "register";
    public static final String FOR_HIM =BASE_URL+"category/for-him?page=1";
    public static final String FOR_HER =BASE_URL+"category/for-her?page=1";
    public static final String BANNER = BASE_URL+"banners";
    public static final String HIM_IMAGE = BASE_URL+"dashboard/for-him-image";
    public static final String HER_IMAGE = BASE_URL+"dashboard/for-her-image";
    public static final String ADD_TO_FAV = BASE_URL+"add-to-wishlist";
    public static final String REMOVE_FROM_WISHLIST = BASE_URL+"remove-from-wishlist";
    public static final String PRODUCTS = BASE_URL +"products";
    public static final String COUPONS = BASE_URL+"coupons";
    public static final String VERIFY_EMAIL_API = BASE_URL + "verify-account";
    public static final String RESEND_VERIFICATION =BASE_URL + "resend-verification-mail";
    public static final String ORDER_HISTORY = BASE_URL + "order-history";
    public static final String POPUP = BASE_URL+"pop-up";
    public static final String ESEWA_PAYMENT_CONFIRM=BASE_URL+"payment/confirmation";
    public static final String UPDATE_PASSWORD =BASE_URL+"update-password";
    public static final String REQUEST_NABIL_API =BASE_URL+"epg/nabil";
    public static final String APPLY_COUPON =BASE_URL+"apply-coupon";
    public static final String UPDATE_PROFILE =BASE_URL+"update-profile";
    /**
     * These are full literals rather than built from IMAGE_BASE_URL, and both end partway through
     * a file name, so the rest of the name must be appended.
     */
    public static final String IMAGE_FOR_HIM = "https://www.shop.example/storage/pages/thumbs/cover_";
    public static final String IMAGE_FOR_HER = "https://www.shop.example/storage/pages/thumbs/cover_";



}
