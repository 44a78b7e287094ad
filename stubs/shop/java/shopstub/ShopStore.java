// The shop API stand-in's data (stubs/shop): loads seed.json and keeps the catalogue, users, tokens,
// verification and reset codes, wishlists, orders and card payments in memory, and writes them out in
// the JSON shapes the app's models read.
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ShopStore {
    static final String SITE = "https://www.shop.example";
    static final String API = SITE + "/api/v3/";
    static final int PAGE_SIZE = 10;

    private final File seedFile;
    private final SecureRandom random = new SecureRandom();

    JsonObject seed;
    List<JsonObject> categories;
    List<JsonObject> products;
    List<JsonObject> coupons;
    List<JsonObject> cities;
    List<JsonObject> users;
    List<JsonObject> orders;
    /** Bearer token -> user id. */
    Map<String, Integer> tokens;
    /** Email -> the last verification code "mailed" to it, and the same for password reset codes. */
    Map<String, String> verificationCodes;
    Map<String, String> resetCodes;
    /** Payment id -> {payment_id, method, amount, email, phone, user_id, state, paid_at}. */
    Map<String, JsonObject> payments;
    /** Card payments a test has marked to be paid when submitted; approveNext covers the next one. */
    Set<String> approvedPayments;
    boolean approveNext;
    /** An API call (its path under /api/v3/) that a test left unanswered, as when the network fails; null for none. */
    String dropped;
    /** Facebook access token -> {id, name, email} of its user, for the Graph API stand-in (GraphApi). */
    Map<String, JsonObject> facebookUsers;

    ShopStore(File seedFile) throws IOException {
        this.seedFile = seedFile;
        reset();
    }

    /** Starts over from the seed file: everything kept in memory is dropped. */
    void reset() throws IOException {
        try (Reader reader = Files.newBufferedReader(seedFile.toPath(), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        categories = objects(seed.getAsJsonArray("categories"));
        products = objects(seed.getAsJsonArray("products"));
        coupons = objects(seed.getAsJsonArray("coupons"));
        cities = objects(seed.getAsJsonArray("cities"));
        users = objects(seed.getAsJsonArray("users"));
        orders = new ArrayList<>();
        tokens = new HashMap<>();
        verificationCodes = new HashMap<>();
        resetCodes = new HashMap<>();
        payments = new HashMap<>();
        approvedPayments = new HashSet<>();
        approveNext = false;
        dropped = null;
        facebookUsers = new HashMap<>();
        for (JsonObject user : users) {
            if (!user.has("coupons")) {
                user.add("coupons", new JsonArray());
            }
            if (isNull(user, "email_verified_at")) {
                mail(user, "verification", newCode(verificationCodes, user));
            }
        }
    }

    // ---- small JSON helpers ----

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    static boolean isNull(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull();
    }

    static String str(JsonObject o, String key) {
        if (isNull(o, key) || !o.get(key).isJsonPrimitive()) {
            return null;
        }
        return o.get(key).getAsString();
    }

    /** A trimmed string, "" when missing. */
    static String text(JsonObject o, String key) {
        String value = str(o, key);
        return value == null ? "" : value.trim();
    }

    static long number(JsonObject o, String key, long fallback) {
        String value = str(o, key);
        if (value == null) {
            return fallback;
        }
        try {
            return Math.round(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static int integer(JsonObject o, String key, int fallback) {
        return (int) number(o, key, fallback);
    }

    static JsonObject obj(JsonObject o, String key) {
        if (isNull(o, key) || !o.get(key).isJsonObject()) {
            return null;
        }
        return o.getAsJsonObject(key);
    }

    static boolean contains(JsonArray array, long id) {
        for (JsonElement element : array) {
            if (element.getAsLong() == id) {
                return true;
            }
        }
        return false;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The full URL of a page of an API list, e.g. page 2 of "products" -> https://www.shop.example/api/v3/products?page=2. */
    static String pageUrl(String path, int page) {
        try {
            return new URI("https", "www.shop.example", "/api/v3/" + path, "page=" + page, null).toASCIIString();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(path, e);
        }
    }

    // ---- codes and tokens ----

    String newCode(Map<String, String> codes, JsonObject user) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(text(user, "email").toLowerCase(), code);
        return code;
    }

    /** The stand-in's mail: the message goes to its log, and the code stays readable through /stub/codes. */
    static void mail(JsonObject user, String kind, String code) {
        ShopServer.log("MAIL to " + text(user, "email") + ": your " + kind + " code is " + code);
    }

    String issueToken(JsonObject user) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), integer(user, "id", 0));
        return token.toString();
    }

    JsonObject userByToken(String token) {
        if (token == null || !tokens.containsKey(token)) {
            return null;
        }
        return byId(users, tokens.get(token));
    }

    JsonObject userByEmail(String email) {
        for (JsonObject user : users) {
            if (text(user, "email").equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    // ---- look-ups ----

    static JsonObject byId(List<JsonObject> list, long id) {
        for (JsonObject o : list) {
            if (number(o, "id", -1) == id) {
                return o;
            }
        }
        return null;
    }

    static JsonObject bySlug(List<JsonObject> list, String slug) {
        for (JsonObject o : list) {
            if (text(o, "slug").equals(slug)) {
                return o;
            }
        }
        return null;
    }

    JsonObject cityByName(String name) {
        for (JsonObject city : cities) {
            if (text(city, "name").equalsIgnoreCase(name.trim())) {
                return city;
            }
        }
        return null;
    }

    JsonObject couponByCode(String code) {
        for (JsonObject coupon : coupons) {
            if (text(coupon, "code").equalsIgnoreCase(code.trim())) {
                return coupon;
            }
        }
        return null;
    }

    List<JsonObject> children(long parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject category : categories) {
            if (number(category, "parent_id", 0) == parentId) {
                list.add(category);
            }
        }
        return list;
    }

    /** The category and all categories below it. */
    Set<Long> subtree(JsonObject category) {
        Set<Long> ids = new HashSet<>();
        ids.add(number(category, "id", 0));
        for (JsonObject child : children(number(category, "id", 0))) {
            ids.addAll(subtree(child));
        }
        return ids;
    }

    List<JsonObject> productsIn(Set<Long> categoryIds) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject product : products) {
            for (JsonElement id : product.getAsJsonArray("categories")) {
                if (categoryIds.contains(id.getAsLong())) {
                    list.add(product);
                    break;
                }
            }
        }
        return list;
    }

    static JsonObject colour(JsonObject product, String code) {
        for (JsonObject colour : objects(product.getAsJsonArray("colors"))) {
            if (text(colour, "code").equalsIgnoreCase(code == null ? "" : code.trim())) {
                return colour;
            }
        }
        return null;
    }

    static int sizeIndex(JsonObject colour, String size) {
        JsonArray sizes = colour.getAsJsonArray("sizes");
        for (int i = 0; i < sizes.size(); i++) {
            if (sizes.get(i).getAsString().equalsIgnoreCase(size == null ? "" : size.trim())) {
                return i;
            }
        }
        return -1;
    }

    /** What this user pays for one unit: the listed price, or the discount-card price when that is lower. */
    static int unitPrice(JsonObject product, JsonObject user) {
        int original = integer(product, "original_price", 0);
        int discounted = integer(product, "discounted_price", 0);
        int listed = discounted > 0 ? discounted : original;
        JsonObject card = obj(user, "special_card");
        if (user != null && integer(user, "discount_card_holder", 0) == 1 && card != null && integer(card, "status", 0) == 1) {
            int cardPrice = Math.round(original - original * integer(card, "discount_percentage", 0) / 100f);
            return Math.min(listed, cardPrice);
        }
        return listed;
    }

    // ---- JSON the app reads ----

    JsonObject productJson(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", integer(p, "id", 0));
        o.addProperty("title", text(p, "title"));
        o.addProperty("slug", text(p, "slug"));
        o.addProperty("sku", text(p, "sku"));
        o.addProperty("image", text(p, "image"));
        o.add("gallery_images", p.get("gallery_images").deepCopy());
        o.addProperty("originalPrice", integer(p, "original_price", 0));
        o.addProperty("discountedPrice", integer(p, "discounted_price", 0));
        JsonArray ids = new JsonArray();
        JsonArray names = new JsonArray();
        for (JsonElement id : p.getAsJsonArray("categories")) {
            JsonObject category = byId(categories, id.getAsLong());
            ids.add(id.getAsString());
            names.add(category == null ? "" : text(category, "title"));
        }
        o.add("categories", ids);
        o.add("category_names", names);
        o.addProperty("featured", integer(p, "featured", 0));
        o.addProperty("best_deal", integer(p, "best_deal", 0));
        o.addProperty("display", 1);
        o.addProperty("is_product", 1);
        o.addProperty("branch_id", 1);
        o.addProperty("order_item", integer(p, "id", 0));
        o.addProperty("weight", integer(p, "weight", 0));
        o.addProperty("short_content", text(p, "short_content"));
        o.addProperty("long_content", text(p, "long_content"));
        int chartId = integer(p, "size_chart_id", 0);
        JsonObject chart = byId(objects(seed.getAsJsonArray("size_charts")), chartId);
        o.addProperty("size_chart_id", chartId);
        o.addProperty("size_chart_link", chart == null ? null : SITE + "/storage/size_charts/" + text(chart, "file"));
        int inStock = 0;
        JsonArray codes = new JsonArray();
        for (JsonObject colour : objects(p.getAsJsonArray("colors"))) {
            for (JsonElement stock : colour.getAsJsonArray("stock")) {
                inStock += stock.getAsInt();
            }
            codes.add(colour.deepCopy());
        }
        JsonObject colors = new JsonObject();
        colors.add("codes", codes);
        o.add("colors", colors);
        o.addProperty("stock_status", inStock > 0 ? 1 : 0);
        return o;
    }

    JsonArray productsJson(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject product : list) {
            array.add(productJson(product));
        }
        return array;
    }

    /** One page of a list, Laravel-style: data plus next_page_url (null on the last page). */
    JsonObject page(List<JsonObject> list, int page, String path) {
        int lastPage = Math.max(1, (list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int from = Math.min((page - 1) * PAGE_SIZE, list.size());
        int to = Math.min(from + PAGE_SIZE, list.size());
        // Laravel's paginator also gives from and to, the positions of the first and last item on
        // the page, but this page leaves both fields out.
        JsonObject o = new JsonObject();
        o.addProperty("current_page", page);
        o.add("data", productsJson(list.subList(from, to)));
        o.addProperty("first_page_url", pageUrl(path, 1));
        o.addProperty("last_page", lastPage);
        o.addProperty("last_page_url", pageUrl(path, lastPage));
        o.addProperty("next_page_url", page < lastPage ? pageUrl(path, page + 1) : null);
        o.addProperty("prev_page_url", page > 1 ? pageUrl(path, page - 1) : null);
        o.addProperty("path", API + path);
        o.addProperty("per_page", PAGE_SIZE);
        o.addProperty("total", list.size());
        return o;
    }

    JsonObject categoryJson(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", integer(c, "id", 0));
        o.addProperty("title", text(c, "title"));
        o.addProperty("slug", text(c, "slug"));
        o.addProperty("image", text(c, "image"));
        o.addProperty("parent_id", integer(c, "parent_id", 0));
        o.addProperty("category", integer(c, "parent_id", 0));
        o.addProperty("child", children(integer(c, "id", 0)).size());
        o.addProperty("display", 1);
        o.addProperty("branch_id", 1);
        o.addProperty("order_item", integer(c, "id", 0));
        o.add("content", JsonNull.INSTANCE);
        return o;
    }

    int ordersCount(JsonObject user) {
        int count = 0;
        for (JsonObject order : orders) {
            if (number(order, "customer_id", 0) == number(user, "id", -1)) {
                count++;
            }
        }
        return count;
    }

    /** The user as login, register, verify-account, user and update-profile answer it; token is the bearer to hand out. */
    JsonObject userJson(JsonObject u, String token) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "name", "email", "phone", "address", "region", "country", "postal_code", "gender",
                "email_verified_at", "active", "activation_token", "google_token", "facebook_token", "discount_card_holder"}) {
            o.add(key, isNull(u, key) ? JsonNull.INSTANCE : u.get(key).deepCopy());
        }
        o.addProperty("branch_id", 1);
        o.addProperty("status", 1);
        o.addProperty("role", 0);
        o.add("apple_token", JsonNull.INSTANCE);
        JsonObject city = byId(cities, number(u, "city", 0));
        JsonObject cityDetails = new JsonObject();
        if (city != null) {
            o.addProperty("city", integer(city, "id", 0));
            o.addProperty("city_name", text(city, "name"));
            cityDetails = city.deepCopy();
        } else {
            // No city chosen yet: no delivery price is known, which the app reads as an empty price.
            o.add("city", JsonNull.INSTANCE);
            o.add("city_name", JsonNull.INSTANCE);
            cityDetails.addProperty("price", "");
        }
        o.add("city_details", cityDetails);
        o.add("wishlist", u.getAsJsonArray("wishlist").deepCopy());
        o.add("coupons", u.getAsJsonArray("coupons").deepCopy());
        o.addProperty("orders_count", ordersCount(u));
        o.add("special_card", isNull(u, "special_card") ? JsonNull.INSTANCE : u.get("special_card").deepCopy());
        o.addProperty("token", token);
        return o;
    }
}
