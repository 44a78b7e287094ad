/*
 * Wraps each backend endpoint in an RxJava Observable that, when subscribed, makes one blocking
 * call through the shared HTTPRequestHandler and emits either a Gson-decoded model or the raw
 * response text. Callers get the single Repository from getInstance and call a method to get a
 * cold Observable; nothing goes over the network until a subscription happens, and the work runs
 * on the thread that subscription happens on. Most typed methods turn a null body, an empty body
 * (Gson yields null for both) or a parse failure into an error carrying a connection message,
 * while String methods pass any non-null body through untouched. Paged lists take an empty string
 * for the first page or a full next-page URL for later ones.
 */
package com.cyledor.app.repository;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyledor.app.model.banner.BannerResponse;
import com.cyledor.app.model.categoryproducts.CategoryProductsResponse;
import com.cyledor.app.model.city.CityResponse;
import com.cyledor.app.model.countries.Countries;
import com.cyledor.app.model.coupons.Coupons;
import com.cyledor.app.model.dashboard.category.main.CategoriesResponse;
import com.cyledor.app.model.dashboard.featured.FeaturedResponse;
import com.cyledor.app.model.dashboard.product.ProductResponse;
import com.cyledor.app.model.dashboard.slider.SliderResponse;
import com.cyledor.app.model.forhimher.ForHimHerResponse;
import com.cyledor.app.model.login.LoginResponse;
import com.cyledor.app.model.offers.OfferResponse;
import com.cyledor.app.model.orderHistory.OrderHistory;
import com.cyledor.app.model.popup.PopUpResponse;
import com.cyledor.app.model.productdetail.ProductDetailResponse;
import com.cyledor.app.model.profile.ProfileResponse;
import com.cyledor.app.model.register.RegisterResponse;
import com.cyledor.app.model.search.SearchResponse;
import com.cyledor.app.model.setting.SettingResponse;
import com.cyledor.app.model.wishlist.Wishlist;

import io.reactivex.rxjava3.core.Observable;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * Keeps no per-request state: every method builds its request only from its arguments, so one
 * instance serves every caller, and the HTTP handler fetched in the constructor is the one piece
 * shared by all of them.
 */
public class Repository {
    /**
     * Taken once from HTTPRequestHandler's own getInstance; every request in this class, with or
     * without a bearer token, goes through this object.
     */
    private HTTPRequestHandler httpRequestHandler;
    private SharedPrefs sharedPrefs;
    /**
     * Lazily created instance handed out by getInstance; it stays null until the first call.
     */
    private static Repository repository;

    /**
     * Private, so instances come only from getInstance, and the handler lookup runs once per
     * instance.
     */
    private Repository() {
        httpRequestHandler = HTTPRequestHandler.getInstance();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Repository getInstance() {
        if (repository == null) {
            repository = new Repository();
        }
        return repository;
    }

    public Observable<LoginResponse> login(
            String email,
            String password,
            int role,
            String facebookToken,
            String iOSToken
    ) {
        // The body is built at call time, outside the lambda, so every subscription to the
        // returned Observable posts the same JSON. role goes out as a JSON number, and a null
        // token String is stored by addProperty as JSON null.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("email", email);
        jsonObject.addProperty("password", password);
        jsonObject.addProperty("role", role);
        jsonObject.addProperty("fb_token", facebookToken);
        jsonObject.addProperty("ios_token", iOSToken);
        // There is no try block here. A null or empty body gives a null LoginResponse and the
        // connection error, but malformed JSON makes Gson throw, and Observable.create passes that
        // exception itself to onError instead of the connection message.
        return Observable.create(emitter -> {
            String response = httpRequestHandler.postRequest(ApiConfig.LOGIN, jsonObject);
            LoginResponse loginResponse = new Gson().fromJson(response, LoginResponse.class);
            if (loginResponse != null) {
                emitter.onNext(loginResponse);
            } else {
                emitter.onError(new Throwable("Please check your Internet Connection"));
            }
        });
    }

    public Observable<ProfileResponse> updateProfile(
            String name,
            String email,
            String phone,
            String address,
            String gender,
            int city,
            String region,
            String country,
            String postalCode,
            String token) {
        // city is an int id and becomes a JSON number, while every other field is a string. The
        // token is not part of the body; it is handed to the handler alongside it.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", name);
        jsonObject.addProperty("email", email);
        jsonObject.addProperty("phone", phone);
        jsonObject.addProperty("address", address);
        jsonObject.addProperty("gender", gender);
        jsonObject.addProperty("city", city);
        jsonObject.addProperty("region", region);
        jsonObject.addProperty("country", country);
        jsonObject.addProperty("postal_code", postalCode);
        // Uses the same failure mapping as login: with no try, a Gson syntax error reaches the
        // subscriber as it is, and only a null result becomes the connection error.
        return (Observable.create(emitter -> {
            String response = httpRequestHandler.postRequestWithToken(ApiConfig.UPDATE_PROFILE, token, jsonObject);
            ProfileResponse profileResponse = new Gson().fromJson(response, ProfileResponse.class);
            if (profileResponse != null) {
                emitter.onNext(profileResponse);
            } else {
                emitter.onError(new Throwable("Please check your Internet Connection"));
            }
        }));
    }

    public Observable<String> updatePassword(String old, String newPassword, String confirm, String token) {
        // Sends the old password, the new one and its confirmation exactly as given, with no check
        // here that the last two match. The raw body is emitted, so the caller reads success or
        // validation errors from the text.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("old_password", old);
        jsonObject.addProperty("password", newPassword);
        jsonObject.addProperty("password_confirmation", confirm);
        return (Observable.create(emitter -> {
            String response = httpRequestHandler.postRequestWithToken(ApiConfig.UPDATE_PASSWORD, token, jsonObject);
            Log.e("response", response);
            if (response != null) {
                emitter.onNext(response);
            } else {
                emitter.onError(new Throwable("Please check your Internet Connection"));
            }
        }));
    }

    public Observable<RegisterResponse> register(
            String email,
            String name,
            String token,
            Boolean isFacebook
    ) throws IOException {
        // Social sign-up. The single token goes under facebook_token when isFacebook is true and
        // under google_token otherwise, so exactly one provider key is sent. Parameter order here
        // is email, then name, which is the reverse of the other register overload.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", name);
        jsonObject.addProperty("email", email);
        // isFacebook is unboxed at call time, so a null Boolean throws NullPointerException from
        // register itself, before any Observable is returned.
        if (isFacebook) {
            jsonObject.addProperty("facebook_token", token);
        } else {
            jsonObject.addProperty("google_token", token);
        }
        return Observable.create(emitter -> {
            String response = httpRequestHandler.postRequest(ApiConfig.REGISTER, jsonObject);
            // A parse failure is printed here and reaches the subscriber as the same error as an
            // empty response.
            try {
                RegisterResponse registerResponse = new Gson().fromJson(response, RegisterResponse.class);
                if (registerResponse != null) {
                    emitter.onNext(registerResponse);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new Throwable("Please check your Internet Connection"));
            }
        });
    }

    public Observable<RegisterResponse> register(
            String name,
            String email,
            String password,
            String confirmPassword,
            String facebookToken,
            String iOSToken
    ) throws IOException {
        // Email sign-up on the same REGISTER endpoint as the social overload. It differs by
        // sending both password fields, the two device tokens and the constant flag "1". Note the
        // parameter order: name comes before email here.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", name);
        jsonObject.addProperty("email", email);
        jsonObject.addProperty("password", password);
        jsonObject.addProperty("password_confirmation", confirmPassword);
        jsonObject.addProperty("fb_token", facebookToken);
        jsonObject.addProperty("ios_token", iOSToken);
        jsonObject.addProperty("flag", "1");
        // Decodes the same way as the social overload: a null, empty or malformed body all end in
        // the same connection error, and the real cause is only printed.
        return Observable.create(emitter -> {
            String response = httpRequestHandler.postRequest(ApiConfig.REGISTER, jsonObject);
            try {
                RegisterResponse registerResponse = new Gson().fromJson(response, RegisterResponse.class);
                if (registerResponse != null) {
                    emitter.onNext(registerResponse);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new Throwable("Please check your Internet Connection"));
            }
        });
    }

    public Observable<String> verifyEmailApi(
            String email,
            String code,
            String token
    ) {
        return Observable.create(emitter -> {
            // The verification code goes into the body under the key "token", while the token
            // parameter is passed to the handler to authenticate the call; swapping the two sends
            // the wrong value in each place. The body is built inside the lambda, so each
            // subscription makes a fresh JsonObject.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("email", email);
            jsonObject.addProperty("token", code);
            String request = httpRequestHandler.postRequestWithToken(ApiConfig.VERIFY_EMAIL_API, token, jsonObject);
            try {
                // Only a null body counts as failure. Any non-null text, including an error
                // payload from the server, is emitted for the caller to interpret.
                if (request != null) {
                    emitter.onNext(request);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public Observable<String> passwordReset(
            String email,
            String newPassword,
            String token,
            String confirmPassword) {
        return Observable.create(emitter -> {
            // Sent through postRequest with no auth token. Unlike verifyEmailApi, the token
            // parameter here is just a body field. Callers must keep the parameter order (email,
            // newPassword, token, confirmPassword), which puts the confirmation last.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("email", email);
            jsonObject.addProperty("password_confirmation", confirmPassword);
            jsonObject.addProperty("password", newPassword);
            jsonObject.addProperty("token", token);
            String request = httpRequestHandler.postRequest(
                    ApiConfig.PASSWORD_RESET,
                    jsonObject
            );
            try {
                if (request != null) {
                    emitter.onNext(request);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public Observable<String> resendVerification(String token) {
        return Observable.create(emitter -> {
            // A GET whose only input is the auth token; there is no body, and the raw reply is
            // emitted.
            String request = httpRequestHandler.getRequestWithToken(
                    ApiConfig.RESEND_VERIFICATION,
                    token
            );
            try {
                if (request != null) {
                    emitter.onNext(request);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public Observable<String> verifyPassword(String email) {
        return Observable.create(emitter -> {
            // Posts only the email, with no token, to the FORGOT_PASSWORD endpoint and emits the
            // raw reply whatever it contains.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("email", email);
            String request = httpRequestHandler.postRequest(
                    ApiConfig.FORGOT_PASSWORD,
                    jsonObject
            );
            try {
                if (request != null) {
                    emitter.onNext(request);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public Observable<SettingResponse> getSettings() {
        return Observable.create(emitter -> {
            // Unauthenticated GET. The try covers Gson parsing, so null, empty and malformed
            // bodies all produce the same connection error.
            String request = httpRequestHandler.getRequest(ApiConfig.SETTINGS);
            try {
                SettingResponse settingResponse = new Gson().fromJson(request, SettingResponse.class);
                if (settingResponse != null) {
                    emitter.onNext(settingResponse);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new Throwable("Please check your Internet Connection"));
            }
        });
    }

    public Observable<CategoriesResponse> getCategories() {
        return Observable.create(emitter -> {
            // Top-level categories. getCategoriesChildren decodes into the same CategoriesResponse
            // type from the same base path.
            String request = httpRequestHandler.getRequest(ApiConfig.CATEGORIES);
            try {
                CategoriesResponse categoryResponse = new Gson().fromJson(request, CategoriesResponse.class);
                if (categoryResponse != null) {
                    emitter.onNext(categoryResponse);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new Throwable("Please check your Internet Connection"));
            }
        });
    }

    public Observable<CategoriesResponse> getCategoriesChildren(String cat) {
        return Observable.create(emitter -> {
            // cat is joined straight onto the CATEGORIES path, with no separator and no encoding
            // added. For example, cat "12" requests the CATEGORIES constant followed directly by
            // "12".
            String request = httpRequestHandler.getRequest(ApiConfig.CATEGORIES + cat);
            try {
                CategoriesResponse categoryResponse = new Gson().fromJson(request, CategoriesResponse.class);
                if (categoryResponse != null) {
                    emitter.onNext(categoryResponse);
                } else {
                    // This error text uses a lowercase "internet", so code that compares message
                    // strings will not find it equal to the messages from the other methods.
                    emitter.onError(new Throwable("Please check your internet connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new Throwable("Please check your internet connection"));
            }
        });
    }

    public Observable<OfferResponse> getOffers(String nextPage) {
        return Observable.create(emitter -> {
            // Paging works the same way here as in getProducts, getFeatured, getForHim, getForHer
            // and getCategoryProducts. An empty string requests the first page from the fixed
            // path; any other value is requested verbatim as a complete URL.
            String request;
            // equalsIgnoreCase("") is true only for the empty string. A null nextPage throws
            // inside the lambda, and Observable.create routes that to onError.
            if (nextPage.equalsIgnoreCase("")) {
                request = httpRequestHandler.getRequest(ApiConfig.OFFERS);
            } else {
                request = httpRequestHandler.getRequest(nextPage);
            }
            try {
                OfferResponse offerResponse = new Gson().fromJson(request, OfferResponse.class);
                if (offerResponse != null) {
                    emitter.onNext(offerResponse);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new Throwable("Please check your Internet Connection"));
            }
        });
    }

    public Observable<SliderResponse> getSliders() {
        return Observable.create(emitter -> {
            // Unauthenticated GET decoded into SliderResponse, with null, empty or malformed
            // bodies mapped to the connection error.
            String request = httpRequestHandler.getRequest(ApiConfig.SLIDERS);
            try {
                SliderResponse sliderResponse = new Gson().fromJson(request, SliderResponse.class);
                if (sliderResponse != null) {
                    emitter.onNext(sliderResponse);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new Throwable("Please check your Internet Connection"));
            }
        });
    }

    public Observable<ProfileResponse> getProfile(String token) {
        return Observable.create(emitter -> {
            // Authenticated GET. The token is passed to the handler, not put in the URL, and the
            // result is the same ProfileResponse type that updateProfile emits.
            String request = httpRequestHandler.getRequestWithToken(ApiConfig.PROFILE, token);
            try {
                ProfileResponse profileResponse = new Gson().fromJson(request, ProfileResponse.class);
                if (profileResponse != null) {
                    emitter.onNext(profileResponse);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new Throwable("Please check your Internet Connection"));
            }
        });
    }

    public Observable<ProductResponse> getProducts(String products) {
        return Observable.create(emitter -> {
            String request;
            // equals("") matches exactly what equalsIgnoreCase("") matches in the other paged
            // methods: only the empty string selects the default PRODUCTS path.
            if (products.equals(""))
                request = httpRequestHandler.getRequest(ApiConfig.PRODUCTS);
            else request = httpRequestHandler.getRequest(products);
            try {
                ProductResponse productResponse = new Gson().fromJson(request, ProductResponse.class);
                if (productResponse != null) {
                    emitter.onNext(productResponse);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new Throwable("Please check your Internet Connection"));
            }
        });
    }

    public Observable<ProductDetailResponse> getProductDetail(String slug) {
        return Observable.create(emitter -> {
            // slug is appended raw to PRODUCT_DETAIL. Characters that would need URL encoding are
            // not escaped here, unlike the search text in fetchSearchedDatas.
            String request = httpRequestHandler.getRequest(ApiConfig.PRODUCT_DETAIL + slug);
            try {
                ProductDetailResponse detailResponse = new Gson().fromJson(request, ProductDetailResponse.class);
                if (detailResponse != null) {
                    emitter.onNext(detailResponse);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new Throwable("Please check your Internet Connection"));
            }
        });
    }

    public Observable<BannerResponse> getBanners() {
        return Observable.create(emitter -> {
            // Unauthenticated GET decoded into BannerResponse; a null, empty or malformed body
            // becomes the connection error.
            String request = httpRequestHandler.getRequest(ApiConfig.BANNER);
            try {
                BannerResponse bannerResponse = new Gson().fromJson(request, BannerResponse.class);
                if (bannerResponse != null) {
                    emitter.onNext(bannerResponse);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new Throwable("Please check your Internet Connection"));
            }
        });
    }

    public Observable<FeaturedResponse> getFeatured(String next) {
        return Observable.create(emitter -> {
            String request;
            // An empty next selects the first page of FEATURED_PRODUCTS; otherwise next is fetched
            // as a full URL.
            if (next.equalsIgnoreCase("")) {
                request = httpRequestHandler.getRequest(ApiConfig.FEATURED_PRODUCTS);
            } else {
                request = httpRequestHandler.getRequest(next);
            }
            try {
                FeaturedResponse featuredResponse = new Gson().fromJson(request, FeaturedResponse.class);
                if (featuredResponse != null) {
                    emitter.onNext(featuredResponse);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new Throwable("Please check your Internet Connection"));
            }
        });
    }

    public Observable<ForHimHerResponse> getForHim(String next) {
        return Observable.create(emitter -> {
            String request;
            // The URL is chosen first and then fetched with a single request. getForHer has the
            // same shape, and both decode into ForHimHerResponse.
            if (next.equals("")) {
                request = ApiConfig.FOR_HIM;
            } else {
                request = next;
            }
            String response = httpRequestHandler.getRequest(request);
            try {
                ForHimHerResponse forHimHerResponse = new Gson().fromJson(response, ForHimHerResponse.class);
                if (forHimHerResponse != null) {
                    emitter.onNext(forHimHerResponse);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new Throwable("Please check your Internet Connection"));
            }
        });
    }

    public Observable<CategoryProductsResponse> getCategoryProducts(
            String slug,
            String nextPage
    ) {
        return Observable.create(emitter -> {
            String request;
            // slug is used only for the first page. Once nextPage is non-empty it alone decides
            // the URL and slug is ignored. Example: ("rings", "") requests CATEGORY_PRODUCTS
            // followed by "rings", while ("rings", a next-page URL) requests only that URL.
            if (nextPage.equalsIgnoreCase("")) {
                request = ApiConfig.CATEGORY_PRODUCTS + slug;
            } else {
                request = nextPage;
            }
            String response = httpRequestHandler.getRequest(request);
            try {
                CategoryProductsResponse detailResponse = new Gson().fromJson(response, CategoryProductsResponse.class);
                if (detailResponse != null) {
                    emitter.onNext(detailResponse);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new Throwable("Please check your Internet Connection"));
            }
        });
    }

    public Observable<ForHimHerResponse> getForHer(String next) {
        return Observable.create(emitter -> {
            String nextPage;
            // Same selection as getForHim, with FOR_HER as the first-page path.
            if (next.equals("")) {
                nextPage = ApiConfig.FOR_HER;
            } else {
                nextPage = next;
            }
            String response = httpRequestHandler.getRequest(nextPage);
            try {
                ForHimHerResponse forHimHerResponse = new Gson().fromJson(response, ForHimHerResponse.class);
                if (forHimHerResponse != null) {
                    emitter.onNext(forHimHerResponse);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new Throwable("Please check your Internet Connection"));
            }
        });
    }

    public Observable<String> getHimImage() {
        return (Observable.create(emitter -> {
            // Emits the HIM_IMAGE body as raw text, leaving parsing to the caller. Only a null
            // body is treated as failure.
            String request = httpRequestHandler.getRequest(ApiConfig.HIM_IMAGE);
            try {
                if (request != null) {
                    emitter.onNext(request);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
    }

    public Observable<String> getHerImage() {
        return (Observable.create(emitter -> {
            // Mirror of getHimImage for the HER_IMAGE endpoint: raw text, and only null counts as
            // failure.
            String request = httpRequestHandler.getRequest(ApiConfig.HER_IMAGE);
            try {
                if (request != null) {
                    emitter.onNext(request);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
    }

    public Observable<Countries> getCountries() {
        return Observable.create(emitter -> {
            // Unauthenticated GET decoded into Countries, with the usual mapping of a null, empty
            // or malformed body to the connection error.
            String response = httpRequestHandler.getRequest(ApiConfig.COUNTRIES);
            try {
                Countries countries = new Gson().fromJson(response, Countries.class);
                if (countries != null) {
                    emitter.onNext(countries);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new Throwable("Please check your Internet Connection"));
            }
        });
    }

    public Observable<Coupons> getCoupons() {
        return (Observable.create(emitter -> {
            // Unauthenticated list of coupons. Applying a code to a cart total is a separate POST
            // in applyCouponApi.
            String request = httpRequestHandler.getRequest(ApiConfig.COUPONS);
            try {
                Coupons coupons = new Gson().fromJson(request, Coupons.class);
                if (coupons != null) {
                    emitter.onNext(coupons);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new Throwable("Please check your Internet Connection"));
            }
        }));
    }

    public Observable<OrderHistory> getOrderHistory(String token) {
        return Observable.create(emitter -> {
            // Authenticated GET; the token goes to the handler, and the body is decoded into
            // OrderHistory.
            String request = httpRequestHandler.getRequestWithToken(ApiConfig.ORDER_HISTORY, token);
            try {
                OrderHistory orderHistory = new Gson().fromJson(request, OrderHistory.class);
                if (orderHistory != null) {
                    emitter.onNext(orderHistory);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new Throwable("Please check your Internet Connection"));
            }
        });
    }

    public Observable<Wishlist> getWishlist(String token) {
        return Observable.create(emitter -> {
            // Authenticated GET decoded into Wishlist. Adding and removing entries go through
            // addToFavourites and removeItemFromWishlist, which emit raw text instead.
            String request = httpRequestHandler.getRequestWithToken(ApiConfig.WISH_LIST, token);
            try {
                Wishlist wishlist = new Gson().fromJson(request, Wishlist.class);
                if (wishlist != null) {
                    emitter.onNext(wishlist);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new Throwable("Please check your Internet Connection"));
            }
        });

    }

    public Observable<String> requestNabilApi(
            String uniqueId,
            int totalPrice,
            String token,
            String email,
            String phone
    ) {
        // Built once at call time and reused by every subscription. total_price is an int, so the
        // caller must turn any fractional amount into an int before calling.
        JsonObject object = new JsonObject();
        object.addProperty("payment_id", uniqueId);
        object.addProperty("total_price", totalPrice);
        object.addProperty("email", email);
        object.addProperty("phone", phone);
        return Observable.create(emitter -> {
            // The raw reply is emitted unparsed. Only a null body becomes the connection error.
            String request = httpRequestHandler.postRequestWithToken(ApiConfig.REQUEST_NABIL_API, token, object);
            try {
                if (request != null) {
                    emitter.onNext(request);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    public Observable<String> applyCouponApi(
            String code,
            String total,
            String token
    ) {
        // total is a display string, and it is parsed when this method is called, before the
        // Observable exists. "NPR 1500" becomes "  1500" after the replace, "1500" after trim, and
        // then the number 1500. A value with any other non-digit character, such as a comma or a
        // decimal point, makes Long.parseLong throw NumberFormatException straight out of this
        // method instead of through onError.
        JsonObject object = new JsonObject();
        // The sub total arrives with a currency prefix, which is stripped before parsing
        object.addProperty("sub_total", Long.parseLong(total.replace("NPR", " ").trim()));
        object.addProperty("code", code);
        return Observable.create(emitter -> {
            // Posts the coupon code and the numeric sub total with the token, then emits the raw
            // reply for the caller to read the discount or the rejection from.
            String request = httpRequestHandler.postRequestWithToken(ApiConfig.APPLY_COUPON, token, object);
            try {
                if (request != null) {
                    emitter.onNext(request);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public Observable<String> submitCheckout(JsonObject jsonObject, String token) {
        return Observable.create(emitter -> {
            // The caller builds the whole checkout body. This method only posts it with the token
            // and emits the raw response, so no field is added or checked here.
            String request = httpRequestHandler.postRequestWithToken(ApiConfig.CHECKOUT, token, jsonObject);
            try {
                if (request != null) {
                    emitter.onNext(request);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public Observable<PopUpResponse> getPopUp() {
        return Observable.create(emitter -> {
            // Unauthenticated GET decoded into PopUpResponse; a null, empty or malformed body
            // becomes the connection error.
            String request = httpRequestHandler.getRequest(ApiConfig.POPUP);
            try {
                PopUpResponse popUpResponse = new Gson().fromJson(request, PopUpResponse.class);
                if (popUpResponse != null) {
                    emitter.onNext(popUpResponse);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new Throwable("Please check your Internet Connection"));
            }
        });
    }

    /**
     * With an empty url, the search text is appended URL-encoded (spaces as %20) to the search
     * path. Otherwise url is used as the complete next-page address and searchedText is ignored.
     */
    public Observable<SearchResponse> fetchSearchedDatas(String searchedText, String url) {
        return Observable.create(emitter -> {
                    String response;
                    if (url.equalsIgnoreCase("")) {
                        // URLEncoder form-encodes, which turns a space into "+". The replace then
                        // rewrites only those plus signs, because a literal "+" in the text has
                        // already become "%2B". Example: "gold ring+" encodes to "gold+ring%2B"
                        // and then becomes "gold%20ring%2B".
                        response = httpRequestHandler.getRequest(ApiConfig.SEARCH + URLEncoder.encode(searchedText, "UTF-8").replace("+", "%20"));
                    } else {
                        // A non-empty url is used verbatim as the next page, so searchedText does
                        // not affect later pages.
                        response = httpRequestHandler.getRequest(url);
                    }
                    try {
                        SearchResponse searchResponse = new Gson().fromJson(response, SearchResponse.class);
                        if (searchResponse != null) {
                            emitter.onNext(searchResponse);
                        } else {
                            emitter.onError(new Throwable("Please check your Internet Connection"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        emitter.onError(new Throwable("Please check your Internet Connection"));
                    }
                }
        );
    }

    public Observable<String> addToFavourites(String token, int product_id) {
        JsonObject object = new JsonObject();
        // product_id is added as a JSON number, whereas removeItemFromWishlist sends it as a
        // string: 42 here versus "42" there. Parameter order is token first, the reverse of
        // removeItemFromWishlist.
        object.addProperty("product_id", product_id);
        return Observable.create(emitter -> {
            String request = httpRequestHandler.postRequestWithToken(ApiConfig.ADD_TO_FAV, token, object);
            try {
                if (request != null) {
                    emitter.onNext(request);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public Observable<String> removeItemFromWishlist(int id, String token) {
        return Observable.create(emitter -> {
            JsonObject object = new JsonObject();
            // String.valueOf makes the id a JSON string; for example, id 42 is sent as "42". The
            // body is built inside the lambda, so each subscription makes its own copy.
            object.addProperty("product_id", String.valueOf(id));
            String request = httpRequestHandler.postRequestWithToken(ApiConfig.REMOVE_FROM_WISHLIST, token, object);
            try {
                if (request != null) {
                    emitter.onNext(request);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public Observable<CityResponse> getCityList() {
        return Observable.create(emitter -> {
            // Unauthenticated GET decoded into CityResponse; a null, empty or malformed body
            // becomes the same connection error as elsewhere.
            String request = httpRequestHandler.getRequest(ApiConfig.CITY_API);
            try {
                CityResponse cityResponse = new Gson().fromJson(request, CityResponse.class);
                if (cityResponse != null) {
                    emitter.onNext(cityResponse);
                } else {
                    emitter.onError(new Throwable("Please check your Internet Connection"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new Throwable("Please check your Internet Connection"));
            }
        });
    }
}
