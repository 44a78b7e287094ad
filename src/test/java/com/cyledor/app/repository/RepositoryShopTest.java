/*
 * Calls Repository's methods directly against the shop server the test run reaches, with no
 * activity involved. Reads check that product detail and paged product lists parse. A login token
 * is then used for an authenticated write whose effect shows up in the profile. Refused
 * credentials and an unknown token come back as values carrying a status and message. A failed
 * settings request instead reaches the subscriber as an error.
 */
package com.cyledor.app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyledor.app.AppTestSupport;
import com.cyledor.app.model.dashboard.product.ProductResponse;
import com.cyledor.app.model.login.LoginResponse;
import com.cyledor.app.model.productdetail.Product;
import com.cyledor.app.model.profile.ProfileResponse;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/**
 * Repository's own calls against the shop API stand-in (stubs/shop), which the test run starts.
 */
@RunWith(RobolectricTestRunner.class)
public class RepositoryShopTest {
    /**
     * getInstance gives every test in this class the same Repository.
     */
    private final Repository repository = Repository.getInstance();

    @Test
    public void getParsesProductAndPagesFromTheSeed() {
        Product product = repository.getProductDetail("oxford-cotton-shirt").blockingFirst().getData().getProduct();
        assertEquals("Oxford Cotton Shirt", product.getTitle());
        assertEquals("Shirts", product.getCategoryNames().get(0));
        // Color codes must be six uppercase hex digits after a hash.
        assertTrue(product.getColors().getCodes().get(0).getCode().matches("#[0-9A-F]{6}"));
        assertTrue(product.getSizeChartLink().endsWith("/storage/size_charts/mens-tops.pdf"));

        // An empty URL fetches the first page, and the next-page URL it returns is fed straight
        // back. With 10 items a page, the second page starts at id 11.
        ProductResponse first = repository.getProducts("").blockingFirst();
        ProductResponse second = repository.getProducts(first.getData().getProducts().getNextPageUrl()).blockingFirst();
        assertEquals(10, first.getData().getProducts().getData().size());
        assertEquals(11, second.getData().getProducts().getData().get(0).getId());
    }

    @Test
    public void postWithTokenIsApplied() {
        // Only the email and password vary here; the other three arguments are fixed at 0 and
        // empty strings.
        LoginResponse login = repository.login("asha@shop.example", "asha12345", 0, "", "").blockingFirst();
        assertEquals(200, login.getStatus());
        String token = login.getData().getUser().getToken();

        // addToFavourites emits the raw response text, so the status is read by parsing it as
        // JSON.
        JsonObject added = JsonParser.parseString(repository.addToFavourites(token, 7).blockingFirst()).getAsJsonObject();
        assertEquals(200, added.get("status").getAsInt());
        ProfileResponse profile = repository.getProfile(token).blockingFirst();
        // Gson reads the untyped wishlist numbers as Doubles, so the id is looked up as 7.0, not
        // 7.
        assertTrue(profile.getData().getUser().getWishlist().contains(7.0));
    }

    @Test
    public void refusalsReachTheSubscriber() {
        // A refused login is still emitted as a value, carrying the status, message and a null
        // user; it isn't an error.
        LoginResponse login = repository.login("asha@shop.example", "wrong", 0, "", "").blockingFirst();
        assertEquals(401, login.getStatus());
        assertEquals("These credentials do not match our records.", login.getMessage());
        assertNull(login.getData().getUser());

        ProfileResponse profile = repository.getProfile("no-such-token").blockingFirst();
        assertEquals(401, profile.getStatus());
        assertEquals("Unauthenticated.", profile.getMessage());

        // With the settings request made to fail, the Observable ends in an error carrying the
        // connectivity message, and the test waits up to 20 seconds for it.
        AppTestSupport.stub("fail?path=settings");
        repository.getSettings().test().awaitDone(20, TimeUnit.SECONDS)
                .assertError(error -> "Please check your Internet Connection".equals(error.getMessage()));
    }
}
