// The shop API stand-in's endpoints (stubs/shop): every call Repository makes under
// https://www.shop.example/api/v3/, worked out from the data ShopStore keeps. Success answers status 200;
// a refusal answers another status with the server's message and, for validation, data.errors.
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers the shop API routes by reading and changing the in-memory data that ShopStore keeps.
 * handle refuses a listed posting route when it is not called with POST, dispatches catalogue and
 * account routes by path, looks up the user by bearer token for the routes that need one (401 when
 * none matches), and answers 404 for any other path. ok builds the status 200 answers, refuse
 * builds the others, and invalid uses refuse for 422 lists of errors. State carries between calls:
 * checkout accepts a card payment only once the store records it as paid, and it changes stock and
 * coupon counts only after every check passes.
 */
class ShopApi {
    private final ShopStore store;

    ShopApi(ShopStore store) {
        this.store = store;
    }

    /** A request as the server read it: path below /api/v3/ (decoded), ?page, JSON or form body, bearer token. */
    static class Call {
        String method;
        String path;
        int page = 1;
        Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        String token;

        /** A parameter from the body, else from the query string. */
        String param(String key) {
            String value = ShopStore.str(body, key);
            return value != null ? value.trim() : query.getOrDefault(key, "").trim();
        }
    }

    // ---- answers ----

    static JsonObject ok(String message, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("message", message);
        o.add("data", data == null ? new JsonObject() : data);
        return o;
    }

    static JsonObject refuse(int status, String... errors) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", errors[0]);
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        for (String error : errors) {
            list.add(error);
        }
        data.add("errors", list);
        o.add("data", data);
        return o;
    }

    static JsonObject invalid(List<String> errors) {
        return refuse(422, errors.toArray(new String[0]));
    }

    static JsonObject with(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    static List<String> required(JsonObject body, String... keysAndLabels) {
        List<String> errors = new ArrayList<>();
        for (int i = 0; i < keysAndLabels.length; i += 2) {
            if (ShopStore.text(body, keysAndLabels[i]).isEmpty()) {
                errors.add("The " + keysAndLabels[i + 1] + " field is required.");
            }
        }
        return errors;
    }

    // ---- routing ----

    JsonObject handle(Call c) {
        String p = c.path;
        List<String> posts = Arrays.asList("login", "register", "verify-account", "password/create", "password/reset",
                "update-password", "update-profile", "add-to-wishlist", "remove-from-wishlist", "apply-coupon", "checkout", "epg/nabil");
        if (posts.contains(p) && !c.method.equals("POST")) {
            return refuse(405, "The " + c.method + " method is not supported for this route.");
        }
        switch (p) {
            case "login": return login(c);
            case "register": return register(c);
            case "password/create": return passwordCreate(c);
            case "password/reset": return passwordReset(c);
            case "settings": return ok("Settings", with("setting", store.seed.get("settings").deepCopy()));
            case "featured-products": return featured(c);
            case "category/for-him": return forHimHer(c, "him");
            case "category/for-her": return forHimHer(c, "her");
            case "products": return ok("Products", with("products", store.page(store.products, c.page, "products")));
            case "sliders": return ok("Sliders", with("sliders", shown(store.seed.getAsJsonArray("sliders"), "slide_status")));
            case "banners": return ok("Banners", with("banners", shown(store.seed.getAsJsonArray("banners"), "display")));
            case "dashboard/for-him-image": return ok("For him", with("image", store.seed.get("him_image")));
            case "dashboard/for-her-image": return ok("For her", with("image", store.seed.get("her_image")));
            case "offer-sale": return offers(c);
            case "pop-up": return ok("Pop up", with("pop_up", store.seed.get("pop_up").deepCopy()));
            case "coupons": return coupons();
            case "countries": return countries();
            case "cities": return ok("Cities", with("cities", store.seed.get("cities").deepCopy()));
            case "payment/confirmation": return paymentConfirmation(c);
            default: break;
        }
        if (p.equals("categories/main") || p.startsWith("categories/main/")) {
            return categories(p.substring("categories/main".length()));
        }
        if (p.startsWith("category-products/")) {
            return categoryProducts(c, p.substring("category-products/".length()));
        }
        if (p.startsWith("product/")) {
            return product(p.substring("product/".length()));
        }
        if (p.startsWith("search-products/")) {
            return search(c, p.substring("search-products/".length()));
        }
        List<String> withToken = Arrays.asList("verify-account", "resend-verification-mail", "update-password", "user",
                "update-profile", "wishlist", "add-to-wishlist", "remove-from-wishlist", "apply-coupon", "checkout",
                "order-history", "epg/nabil");
        if (!withToken.contains(p)) {
            return refuse(404, "The route api/v3/" + p + " could not be found.");
        }
        JsonObject user = store.userByToken(c.token);
        if (user == null) {
            return refuse(401, "Unauthenticated.");
        }
        switch (p) {
            case "verify-account": return verifyAccount(c, user);
            case "resend-verification-mail": return resendVerification(user);
            case "update-password": return updatePassword(c, user);
            case "user": return ok("User profile", with("user", store.userJson(user, c.token)));
            case "update-profile": return updateProfile(c, user);
            case "wishlist": return wishlist(user);
            case "add-to-wishlist": return addToWishlist(c, user);
            case "remove-from-wishlist": return removeFromWishlist(c, user);
            case "apply-coupon": return applyCoupon(c, user);
            case "checkout": return checkout(c, user);
            case "order-history": return orderHistory(user);
            default: return nabil(c, user);
        }
    }

    // ---- accounts ----

    private JsonObject login(Call c) {
        List<String> errors = required(c.body, "email", "email", "password", "password");
        if (!errors.isEmpty()) {
            return invalid(errors);
        }
        JsonObject user = store.userByEmail(ShopStore.text(c.body, "email"));
        if (user == null || ShopStore.isNull(user, "password") || !ShopStore.str(user, "password").equals(ShopStore.str(c.body, "password"))) {
            return refuse(401, "These credentials do not match our records.");
        }
        return ok("Login successful.", with("user", store.userJson(user, store.issueToken(user))));
    }

    private JsonObject register(Call c) {
        String facebook = ShopStore.text(c.body, "facebook_token");
        String google = ShopStore.text(c.body, "google_token");
        if (!facebook.isEmpty() || !google.isEmpty()) {
            return socialRegister(c, facebook, google);
        }
        List<String> errors = required(c.body, "name", "name", "email", "email", "password", "password",
                "password_confirmation", "password confirmation");
        String email = ShopStore.text(c.body, "email");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.add("The email must be a valid email address.");
        }
        if (!email.isEmpty() && store.userByEmail(email) != null) {
            errors.add("The email has already been taken.");
        }
        String password = ShopStore.text(c.body, "password");
        if (!password.isEmpty() && !password.equals(ShopStore.text(c.body, "password_confirmation"))) {
            errors.add("The password confirmation does not match.");
        }
        if (!errors.isEmpty()) {
            return invalid(errors);
        }
        JsonObject user = newUser(ShopStore.text(c.body, "name"), email);
        user.addProperty("password", password);
        ShopStore.mail(user, "verification", store.newCode(store.verificationCodes, user));
        return ok("Registration successful. Please verify your email.", with("user", store.userJson(user, store.issueToken(user))));
    }

    /** Google or Facebook sign-in: the provider vouches for the email, so a new account starts verified. */
    private JsonObject socialRegister(Call c, String facebook, String google) {
        String email = ShopStore.text(c.body, "email");
        if (email.isEmpty()) {
            return invalid(required(c.body, "email", "email"));
        }
        JsonObject user = store.userByEmail(email);
        String message = "Login successful.";
        if (user == null) {
            String name = ShopStore.text(c.body, "name");
            user = newUser(name.isEmpty() ? email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@')) : name, email);
            user.addProperty("email_verified_at", ShopStore.now());
            user.addProperty("active", 1);
            message = "Registration successful.";
        }
        if (!facebook.isEmpty()) {
            user.addProperty("facebook_token", facebook);
        } else {
            user.addProperty("google_token", google);
        }
        return ok(message, with("user", store.userJson(user, store.issueToken(user))));
    }

    private JsonObject newUser(String name, String email) {
        int id = 1;
        for (JsonObject other : store.users) {
            id = Math.max(id, ShopStore.integer(other, "id", 0) + 1);
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("name", name);
        user.addProperty("email", email);
        user.add("email_verified_at", JsonNull.INSTANCE);
        user.addProperty("active", 0);
        user.addProperty("discount_card_holder", 0);
        user.add("wishlist", new JsonArray());
        user.add("coupons", new JsonArray());
        store.users.add(user);
        return user;
    }

    private JsonObject verifyAccount(Call c, JsonObject user) {
        String email = ShopStore.text(c.body, "email");
        String code = ShopStore.text(c.body, "token");
        if (!email.isEmpty() && !email.equalsIgnoreCase(ShopStore.text(user, "email"))) {
            return refuse(422, "The email does not belong to this account.");
        }
        if (!ShopStore.isNull(user, "email_verified_at")) {
            return ok("Your account is already verified.", with("user", store.userJson(user, c.token)));
        }
        String expected = store.verificationCodes.get(ShopStore.text(user, "email").toLowerCase());
        if (code.isEmpty() || !code.equals(expected)) {
            return refuse(422, "The verification code is invalid.");
        }
        store.verificationCodes.remove(ShopStore.text(user, "email").toLowerCase());
        user.addProperty("email_verified_at", ShopStore.now());
        user.addProperty("active", 1);
        // The account keeps the token it was activated with; CodeVerification saves activation_token as the session token.
        user.addProperty("activation_token", c.token);
        return ok("Your account has been verified.", with("user", store.userJson(user, c.token)));
    }

    private JsonObject resendVerification(JsonObject user) {
        if (!ShopStore.isNull(user, "email_verified_at")) {
            return refuse(422, "Your account is already verified.");
        }
        ShopStore.mail(user, "verification", store.newCode(store.verificationCodes, user));
        return ok("A new verification code has been sent to " + ShopStore.text(user, "email") + ".", null);
    }

    private JsonObject passwordCreate(Call c) {
        String email = c.param("email");
        if (email.isEmpty()) {
            return invalid(required(c.body, "email", "email"));
        }
        JsonObject user = store.userByEmail(email);
        if (user == null) {
            return refuse(404, "We can't find a user with that e-mail address.");
        }
        ShopStore.mail(user, "password reset", store.newCode(store.resetCodes, user));
        return ok("We have e-mailed your password reset code!", null);
    }

    private JsonObject passwordReset(Call c) {
        List<String> errors = required(c.body, "email", "email", "token", "token", "password", "password",
                "password_confirmation", "password confirmation");
        if (!errors.isEmpty()) {
            return invalid(errors);
        }
        JsonObject user = store.userByEmail(ShopStore.text(c.body, "email"));
        if (user == null) {
            return refuse(404, "We can't find a user with that e-mail address.");
        }
        String expected = store.resetCodes.get(ShopStore.text(user, "email").toLowerCase());
        if (!ShopStore.text(c.body, "token").equals(expected)) {
            return refuse(422, "This password reset token is invalid.");
        }
        if (!ShopStore.text(c.body, "password").equals(ShopStore.text(c.body, "password_confirmation"))) {
            return refuse(422, "The password confirmation does not match.");
        }
        store.resetCodes.remove(ShopStore.text(user, "email").toLowerCase());
        user.addProperty("password", ShopStore.text(c.body, "password"));
        return ok("Your password has been reset!", null);
    }

    private JsonObject updatePassword(Call c, JsonObject user) {
        List<String> errors = required(c.body, "old_password", "old password", "password", "password",
                "password_confirmation", "password confirmation");
        if (!errors.isEmpty()) {
            return invalid(errors);
        }
        if (!ShopStore.text(c.body, "old_password").equals(ShopStore.str(user, "password"))) {
            return refuse(422, "Your current password is incorrect.");
        }
        if (!ShopStore.text(c.body, "password").equals(ShopStore.text(c.body, "password_confirmation"))) {
            return refuse(422, "The password confirmation does not match.");
        }
        user.addProperty("password", ShopStore.text(c.body, "password"));
        return ok("Password changed successfully.", null);
    }

    private JsonObject updateProfile(Call c, JsonObject user) {
        List<String> errors = required(c.body, "name", "name", "email", "email", "phone", "phone", "address", "address");
        String email = ShopStore.text(c.body, "email");
        JsonObject owner = email.isEmpty() ? null : store.userByEmail(email);
        if (owner != null && owner != user) {
            errors.add("The email has already been taken.");
        }
        JsonObject city = ShopStore.byId(store.cities, ShopStore.number(c.body, "city", 0));
        if (city == null) {
            errors.add("The selected city is invalid.");
        }
        if (!errors.isEmpty()) {
            return invalid(errors);
        }
        for (String key : new String[]{"name", "email", "phone", "address", "gender", "region", "country", "postal_code"}) {
            user.addProperty(key, ShopStore.text(c.body, key));
        }
        user.addProperty("city", ShopStore.integer(city, "id", 0));
        return ok("Profile updated successfully.", with("user", store.userJson(user, c.token)));
    }

    // ---- catalogue ----

    /** Only the entries whose flag is 1 are shown. */
    private static JsonArray shown(JsonArray items, String flag) {
        JsonArray array = new JsonArray();
        for (JsonObject item : ShopStore.objects(items)) {
            if (ShopStore.integer(item, flag, 0) == 1) {
                JsonObject copy = item.deepCopy();
                copy.addProperty("branch_id", 1);
                array.add(copy);
            }
        }
        return array;
    }

    /** "" lists the top categories; "/men/men-shirts" the children of the last slug, each slug a child of the one before. */
    private JsonObject categories(String suffix) {
        long parent = 0;
        for (String slug : suffix.split("/")) {
            if (slug.isEmpty()) {
                continue;
            }
            JsonObject category = ShopStore.bySlug(store.categories, slug);
            if (category == null || ShopStore.number(category, "parent_id", 0) != parent) {
                return refuse(404, "Category not found.");
            }
            parent = ShopStore.number(category, "id", 0);
        }
        JsonArray array = new JsonArray();
        for (JsonObject category : store.children(parent)) {
            array.add(store.categoryJson(category));
        }
        return ok("Categories", with("categories", array));
    }

    private JsonObject categoryProducts(Call c, String slug) {
        JsonObject category = ShopStore.bySlug(store.categories, slug);
        if (category == null) {
            return refuse(404, "Category not found.");
        }
        JsonObject o = store.categoryJson(category);
        o.add("products", store.page(store.productsIn(store.subtree(category)), c.page, "category-products/" + slug));
        return ok("Category products", with("category", o));
    }

    private JsonObject featured(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject product : store.products) {
            if (ShopStore.integer(product, "featured", 0) == 1) {
                list.add(product);
            }
        }
        return ok("Featured products", with("featured_products", store.page(list, c.page, "featured-products")));
    }

    private JsonObject forHimHer(Call c, String who) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject product : store.products) {
            for (JsonElement target : product.getAsJsonArray("for")) {
                if (target.getAsString().equals(who)) {
                    list.add(product);
                }
            }
        }
        return ok("For " + who, with("products", store.page(list, c.page, "category/for-" + who)));
    }

    private JsonObject product(String slug) {
        JsonObject product = ShopStore.bySlug(store.products, slug);
        if (product == null) {
            return refuse(404, "Product not found.");
        }
        return ok("Product", with("product", store.productJson(product)));
    }

    /**
     * Matches every word of the text against title, SKU and category names. No match answers 404 with no
     * data at all: SearchActivity shows its empty text when data is missing.
     */
    private JsonObject search(Call c, String text) {
        String[] words = text.toLowerCase().trim().split("\\s+");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject product : store.products) {
            JsonObject json = store.productJson(product);
            String haystack = (ShopStore.text(json, "title") + " " + ShopStore.text(json, "sku") + " "
                    + json.get("category_names").toString()).toLowerCase();
            boolean all = true;
            for (String word : words) {
                all = all && haystack.contains(word);
            }
            if (all) {
                list.add(product);
            }
        }
        if (list.isEmpty()) {
            JsonObject o = new JsonObject();
            o.addProperty("status", 404);
            o.addProperty("message", "No products found for \"" + text + "\".");
            return o;
        }
        return ok("Search results", with("search_products", store.page(list, c.page, "search-products/" + text)));
    }

    /** The offers collection; a hidden one (display 0) answers without products. */
    private JsonObject offers(Call c) {
        JsonObject offer = store.seed.getAsJsonObject("offers");
        List<JsonObject> list = new ArrayList<>();
        if (ShopStore.integer(offer, "display", 0) == 1) {
            for (JsonElement id : offer.getAsJsonArray("product_ids")) {
                JsonObject product = ShopStore.byId(store.products, id.getAsLong());
                if (product != null) {
                    list.add(product);
                }
            }
        }
        JsonObject collection = new JsonObject();
        for (String key : new String[]{"id", "title", "image", "display"}) {
            collection.add(key, offer.get(key));
        }
        collection.add("products", store.page(list, c.page, "offer-sale"));
        return ok("Offers", with("collection", collection));
    }

    /** The coupons on offer today. */
    private JsonObject coupons() {
        JsonArray array = new JsonArray();
        String today = LocalDate.now().toString();
        for (JsonObject coupon : store.coupons) {
            if (ShopStore.integer(coupon, "display", 0) == 1 && ShopStore.integer(coupon, "no_of_coupons", 0) > 0
                    && today.compareTo(ShopStore.text(coupon, "start_date")) >= 0 && today.compareTo(ShopStore.text(coupon, "end_date")) <= 0) {
                JsonObject copy = coupon.deepCopy();
                copy.addProperty("branch_id", 1);
                array.add(copy);
            }
        }
        return ok("Coupons", with("coupons", array));
    }

    private JsonObject countries() {
        JsonArray array = new JsonArray();
        for (JsonElement name : store.seed.getAsJsonArray("countries")) {
            array.add(with("name", name));
        }
        return ok("Countries", with("countries", array));
    }

    // ---- wishlist ----

    /** Featured products the user has neither wished for nor ordered, at most six. */
    private JsonArray recommended(JsonObject user) {
        Set<Long> known = new HashSet<>();
        for (JsonElement id : user.getAsJsonArray("wishlist")) {
            known.add(id.getAsLong());
        }
        for (JsonObject order : store.orders) {
            if (ShopStore.number(order, "customer_id", 0) == ShopStore.number(user, "id", -1)) {
                for (JsonObject line : ShopStore.objects(order.getAsJsonArray("products"))) {
                    known.add(ShopStore.number(line, "product_id", 0));
                }
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject product : store.products) {
            if (list.size() < 6 && ShopStore.integer(product, "featured", 0) == 1 && !known.contains(ShopStore.number(product, "id", 0))) {
                list.add(product);
            }
        }
        return store.productsJson(list);
    }

    private JsonObject wishlist(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : user.getAsJsonArray("wishlist")) {
            JsonObject product = ShopStore.byId(store.products, id.getAsLong());
            if (product != null) {
                list.add(product);
            }
        }
        JsonObject data = with("wishlist_products", store.productsJson(list));
        data.add("recommended_products", recommended(user));
        return ok("Wishlist", data);
    }

    private JsonObject addToWishlist(Call c, JsonObject user) {
        long id = ShopStore.number(c.body, "product_id", 0);
        JsonObject product = ShopStore.byId(store.products, id);
        if (product == null) {
            return refuse(404, "Product not found.");
        }
        JsonArray wishlist = user.getAsJsonArray("wishlist");
        if (ShopStore.contains(wishlist, id)) {
            return ok(ShopStore.text(product, "title") + " is already in your wishlist.", null);
        }
        wishlist.add(id);
        return ok(ShopStore.text(product, "title") + " added to your wishlist.", null);
    }

    private JsonObject removeFromWishlist(Call c, JsonObject user) {
        long id = ShopStore.number(c.body, "product_id", 0);
        JsonArray wishlist = user.getAsJsonArray("wishlist");
        for (int i = 0; i < wishlist.size(); i++) {
            if (wishlist.get(i).getAsLong() == id) {
                wishlist.remove(i);
                return ok("Product removed from your wishlist.", null);
            }
        }
        return refuse(404, "This product is not in your wishlist.");
    }

    // ---- coupons, checkout, orders ----

    /** Why this coupon can't be used on this sub total by this user, or null when it can. */
    private String couponProblem(JsonObject coupon, long subTotal, JsonObject user) {
        String today = LocalDate.now().toString();
        if (today.compareTo(ShopStore.text(coupon, "start_date")) < 0) {
            return "This coupon is not valid yet.";
        }
        if (today.compareTo(ShopStore.text(coupon, "end_date")) > 0) {
            return "This coupon has expired.";
        }
        if (ShopStore.integer(coupon, "no_of_coupons", 0) <= 0) {
            return "This coupon has been used up.";
        }
        if (ShopStore.contains(user.getAsJsonArray("coupons"), ShopStore.number(coupon, "id", 0))) {
            return "You have already used this coupon.";
        }
        long minimum = ShopStore.number(coupon, "min_sub_total", 0);
        if (subTotal < minimum) {
            return "This coupon needs a sub total of at least NPR " + minimum + ".";
        }
        return null;
    }

    /** Type 1 takes a percentage (capped by max_discount when set), type 2 a fixed amount. */
    private static long couponDiscount(JsonObject coupon, long subTotal) {
        long value = ShopStore.number(coupon, "discount", 0);
        if (ShopStore.integer(coupon, "coupon_type", 0) == 1) {
            long discount = subTotal * value / 100;
            long cap = ShopStore.number(coupon, "max_discount", 0);
            return cap > 0 ? Math.min(discount, cap) : discount;
        }
        return Math.min(value, subTotal);
    }

    private JsonObject applyCoupon(Call c, JsonObject user) {
        List<String> errors = required(c.body, "code", "code", "sub_total", "sub total");
        if (!errors.isEmpty()) {
            return invalid(errors);
        }
        JsonObject coupon = store.couponByCode(ShopStore.text(c.body, "code"));
        if (coupon == null) {
            return refuse(404, "The coupon code is invalid.");
        }
        long subTotal = ShopStore.number(c.body, "sub_total", 0);
        String problem = couponProblem(coupon, subTotal, user);
        if (problem != null) {
            return refuse(422, problem);
        }
        long discount = couponDiscount(coupon, subTotal);
        JsonObject details = new JsonObject();
        details.addProperty("id", ShopStore.integer(coupon, "id", 0));
        details.addProperty("code", ShopStore.text(coupon, "code"));
        details.addProperty("title", ShopStore.text(coupon, "title"));
        details.addProperty("discount_amount", discount);
        details.addProperty("total_price", subTotal - discount);
        return ok("Coupon applied.", with("coupon_details", details));
    }

    private JsonObject checkout(Call c, JsonObject user) {
        JsonObject body = c.body;
        List<String> errors = new ArrayList<>();
        JsonArray items = body.has("products") && body.get("products").isJsonArray() ? body.getAsJsonArray("products") : new JsonArray();
        if (items.size() == 0) {
            errors.add("Your cart is empty.");
        }
        JsonArray lines = new JsonArray();
        Map<String, Integer> wanted = new HashMap<>();
        long subTotal = 0;
        for (JsonObject item : ShopStore.objects(items)) {
            JsonObject product = ShopStore.byId(store.products, ShopStore.number(item, "id", 0));
            String color = ShopStore.text(item, "color");
            String size = ShopStore.text(item, "size");
            int quantity = ShopStore.integer(item, "quantity", 0);
            if (product == null) {
                errors.add("Product " + ShopStore.text(item, "id") + " is not available.");
                continue;
            }
            String title = ShopStore.text(product, "title");
            JsonObject colour = ShopStore.colour(product, color);
            int index = colour == null ? -1 : ShopStore.sizeIndex(colour, size);
            if (index < 0) {
                errors.add(title + " is not available in colour " + color + ", size " + size + ".");
                continue;
            }
            String key = ShopStore.text(product, "id") + " " + color + " " + size;
            wanted.merge(key, quantity, Integer::sum);
            int stock = colour.getAsJsonArray("stock").get(index).getAsInt();
            if (quantity < 1) {
                errors.add("The quantity of " + title + " must be at least 1.");
            } else if (wanted.get(key) > stock) {
                errors.add("Only " + stock + " left of " + title + " (" + size + ").");
            }
            int unit = ShopStore.unitPrice(product, user);
            subTotal += (long) unit * quantity;
            JsonObject line = new JsonObject();
            line.addProperty("name", title);
            line.addProperty("sku", ShopStore.text(product, "sku"));
            line.addProperty("slug", ShopStore.text(product, "slug"));
            line.addProperty("image", ShopStore.text(product, "image"));
            line.addProperty("color", ShopStore.text(colour, "code"));
            line.addProperty("size", size);
            line.addProperty("quantity", quantity);
            line.addProperty("unit_price", unit);
            line.addProperty("product_id", ShopStore.integer(product, "id", 0));
            lines.add(line);
        }
        JsonObject billing = ShopStore.obj(body, "billing_address");
        errors.addAll(required(billing == null ? new JsonObject() : billing, "bill_name", "billing name", "bill_email", "billing email",
                "bill_phone", "billing phone", "bill_address", "billing address", "bill_city", "billing city"));
        boolean sameAddress = ShopStore.integer(body, "ship_to_same_address", 1) != 0;
        JsonObject shipping = ShopStore.obj(body, "shipping_address");
        if (!sameAddress) {
            errors.addAll(required(shipping == null ? new JsonObject() : shipping, "ship_name", "shipping name", "ship_email", "shipping email",
                    "ship_phone", "shipping phone", "ship_address", "shipping address", "ship_city", "shipping city"));
        }
        JsonObject payment = ShopStore.obj(body, "payment_details");
        int method = ShopStore.integer(payment, "type", 0);
        String paymentId = ShopStore.text(payment, "payment_unique_id");
        JsonObject paid = store.payments.get(paymentId);
        if (method < 1 || method > 3) {
            errors.add("Please choose a payment method.");
        } else if (method != 1 && paymentId.isEmpty()) {
            errors.add("The payment id is required.");
        } else if (method == 2 && (paid == null || !ShopStore.text(paid, "state").equals("paid"))) {
            errors.add("The card payment " + paymentId + " has not been paid.");
        }
        for (JsonObject order : store.orders) {
            if (method != 1 && paymentId.equals(ShopStore.str(order, "payment_id"))) {
                errors.add("Payment " + paymentId + " already belongs to order " + ShopStore.text(order, "order_no") + ".");
            }
        }
        JsonObject couponDetails = ShopStore.obj(body, "coupon_details");
        JsonObject coupon = null;
        long discount = 0;
        if (!ShopStore.text(couponDetails, "code").isEmpty()) {
            coupon = store.couponByCode(ShopStore.text(couponDetails, "code"));
            String problem = coupon == null ? "The coupon code is invalid." : couponProblem(coupon, subTotal, user);
            if (problem != null) {
                errors.add(problem);
            } else {
                discount = couponDiscount(coupon, subTotal);
            }
        }
        if (!errors.isEmpty()) {
            return invalid(errors);
        }

        for (JsonObject line : ShopStore.objects(lines)) {
            JsonObject colour = ShopStore.colour(ShopStore.byId(store.products, ShopStore.number(line, "product_id", 0)), ShopStore.text(line, "color"));
            JsonArray stock = colour.getAsJsonArray("stock");
            int index = ShopStore.sizeIndex(colour, ShopStore.text(line, "size"));
            stock.set(index, new JsonPrimitive(stock.get(index).getAsInt() - ShopStore.integer(line, "quantity", 0)));
        }
        JsonObject city = store.cityByName(ShopStore.text(sameAddress ? billing : shipping, sameAddress ? "bill_city" : "ship_city"));
        int shippingCharge = city != null ? ShopStore.integer(city, "price", 0) : ShopStore.integer(store.seed.getAsJsonObject("settings"), "delivery_charge", 0);
        int id = store.orders.size() + 1;
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("order_no", String.format("CY-%06d", id));
        order.addProperty("customer_id", ShopStore.integer(user, "id", 0));
        order.addProperty("branch_id", 1);
        order.add("products", lines);
        order.addProperty("sub_total", subTotal);
        order.addProperty("shipping_charge", shippingCharge);
        order.addProperty("total_price", subTotal - discount);
        if (coupon != null) {
            JsonObject used = new JsonObject();
            used.addProperty("id", ShopStore.integer(coupon, "id", 0));
            used.addProperty("code", ShopStore.text(coupon, "code"));
            used.addProperty("title", ShopStore.text(coupon, "title"));
            used.addProperty("amount", discount);
            order.add("coupon_details", used);
            coupon.addProperty("no_of_coupons", ShopStore.integer(coupon, "no_of_coupons", 0) - 1);
            user.getAsJsonArray("coupons").add(ShopStore.integer(coupon, "id", 0));
        } else {
            order.add("coupon_details", JsonNull.INSTANCE);
        }
        order.add("billing_details", billing.deepCopy());
        order.add("shipping_details", sameAddress ? JsonNull.INSTANCE : shipping.deepCopy());
        order.addProperty("payment_method", method);
        order.addProperty("payment_id", method == 1 ? null : paymentId);
        boolean isPaid = paid != null && ShopStore.text(paid, "state").equals("paid");
        order.addProperty("payment_status", isPaid ? 1 : 0);
        // The app shows "Paid on" only for a non-empty paid_date, so an unpaid order answers "".
        order.addProperty("paid_date", isPaid ? ShopStore.text(paid, "paid_at") : "");
        order.addProperty("order_status", 0);
        order.addProperty("created_at", ShopStore.now());
        store.orders.add(order);
        ShopServer.log("ORDER " + ShopStore.text(order, "order_no") + " for " + ShopStore.text(user, "email") + ": sub total " + subTotal
                + ", discount " + discount + ", shipping " + shippingCharge + " (client total " + ShopStore.text(payment, "total") + ")");
        return ok("Order placed successfully.", with("order", order.deepCopy()));
    }

    private JsonObject orderHistory(JsonObject user) {
        JsonArray array = new JsonArray();
        for (int i = store.orders.size() - 1; i >= 0; i--) {
            JsonObject order = store.orders.get(i);
            if (ShopStore.number(order, "customer_id", 0) == ShopStore.number(user, "id", -1)) {
                array.add(order.deepCopy());
            }
        }
        JsonObject data = with("orders", array);
        data.add("recommended_products", recommended(user));
        return ok("Order history", data);
    }

    // ---- payments ----

    /** Opens a card payment and answers the gateway page (served by ShopServer) to send the user to. */
    private JsonObject nabil(Call c, JsonObject user) {
        String paymentId = ShopStore.text(c.body, "payment_id");
        long amount = ShopStore.number(c.body, "total_price", 0);
        List<String> errors = required(c.body, "payment_id", "payment id");
        if (amount <= 0) {
            errors.add("The total price must be greater than 0.");
        }
        if (!errors.isEmpty()) {
            return invalid(errors);
        }
        JsonObject payment = store.payments.get(paymentId);
        if (payment != null && ShopStore.text(payment, "state").equals("paid")) {
            return refuse(422, "Payment " + paymentId + " has already been made.");
        }
        payment = new JsonObject();
        payment.addProperty("payment_id", paymentId);
        payment.addProperty("method", "card");
        payment.addProperty("amount", amount);
        payment.addProperty("email", ShopStore.text(c.body, "email"));
        payment.addProperty("phone", ShopStore.text(c.body, "phone"));
        payment.addProperty("user_id", ShopStore.integer(user, "id", 0));
        payment.addProperty("state", "pending");
        store.payments.put(paymentId, payment);
        return ok("Redirecting to the card gateway.", with("redirect_url", new JsonPrimitive(
                ShopStore.SITE + "/epg/pay/" + URLEncoder.encode(paymentId, StandardCharsets.UTF_8))));
    }

    /**
     * eSewa's call back after a successful payment (oid = the app's payment id, amt, refId): the payment is
     * recorded as paid and so are the orders already placed with it.
     */
    private JsonObject paymentConfirmation(Call c) {
        String paymentId = c.param("oid");
        String reference = c.param("refId");
        long amount;
        try {
            amount = Math.round(Double.parseDouble(c.param("amt")));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (paymentId.isEmpty() || reference.isEmpty() || amount <= 0) {
            return refuse(422, "oid, amt and refId are required.");
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("payment_id", paymentId);
        payment.addProperty("method", "esewa");
        payment.addProperty("amount", amount);
        payment.addProperty("reference", reference);
        payment.addProperty("state", "paid");
        payment.addProperty("paid_at", ShopStore.now());
        store.payments.put(paymentId, payment);
        for (JsonObject order : store.orders) {
            if (paymentId.equals(ShopStore.str(order, "payment_id"))) {
                order.addProperty("payment_status", 1);
                order.addProperty("paid_date", ShopStore.text(payment, "paid_at"));
            }
        }
        return ok("Payment " + paymentId + " confirmed.", null);
    }
}
