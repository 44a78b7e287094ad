/*
 * Exercises CartViewModel as the cart screens call it, with no UI: rows are inserted, looked up by
 * product, color and size, then changed in quantity and selection, counted and deleted. All calls
 * except the checked count return their results directly. That count is a LiveData, read through
 * await, which observes it and pumps the main looper until it holds a value. The test first
 * empties the cart, so every count it asserts is exact.
 */
package com.cyledor.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.cyledor.app.model.cart.CartPojo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The cart store as the cart screens use it: CartViewModel over DBRepository, KtmDB and CartDao_Impl. */
@RunWith(RobolectricTestRunner.class)
public class CartStoreTest {

    /**
     * Each row differs only in product id, color, size and quantity; the id passed is 0, and the
     * test reads back the stored row to learn its real id.
     */
    private static CartPojo row(int productId, String color, String size, int quantity) {
        return new CartPojo(0, "Shirt " + productId, "1200", quantity, 5, size, color, productId,
                "shirt-" + productId, "shirt.jpg", "SKU-" + productId, true, 1500, 1080f);
    }

    /**
     * observeForever makes the LiveData active so it loads. The loop polls about 200 times at 10
     * ms, close to two seconds, idling the main looper each time so a posted value lands; if none
     * arrives it returns null.
     */
    private static <T> T await(LiveData<T> liveData) throws InterruptedException {
        liveData.observeForever(value -> { });
        for (int i = 0; i < 200 && liveData.getValue() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return liveData.getValue();
    }

    @Test
    public void cartRowsAreStoredFoundSelectedAndDeleted() throws InterruptedException {
        CartViewModel cart = new CartViewModel(RuntimeEnvironment.getApplication());
        cart.deleteAllCartItems();
        cart.insertCartItem(row(7, "Red", "M", 1));
        cart.insertCartItem(row(8, "Blue", "L", 2));

        CartPojo red = cart.getCurrentItem(7, "Red", "M");
        assertEquals("Shirt 7", red.getName());
        assertEquals("shirt.jpg", red.getImage());
        assertEquals("SKU-7", red.getSku());
        assertEquals(1080f, red.getDiscountedPrice(), 0f);
        // The same product and color with another size is a different row, so nothing is found.
        assertNull(cart.getCurrentItem(7, "Red", "L"));

        cart.updateCartQty(4, red.getId());
        assertEquals(4, cart.getCurrentItem(7, "Red", "M").getQuantity());

        // Unchecking row 7 leaves only product 8 in getFinalItems and makes the checked count 1.
        cart.updateCheckedItem(red.getId(), false);
        List<CartPojo> selected = cart.getFinalItems();
        assertEquals(1, selected.size());
        assertEquals(8, selected.get(0).getProductId());
        assertEquals(Integer.valueOf(1), await(cart.getCheckedCartCount()));
        // Selecting all rechecks both rows, so the selected list and the total count are both 2
        // again.
        cart.updateAllSelected(true);
        assertEquals(2, cart.getFinalItems().size());
        assertEquals(2, cart.getCartCount());

        cart.deleteCartItem(red.getId());
        assertEquals(1, cart.getCartData().size());
        cart.deleteAllCartItems();
        assertEquals(0, cart.getCartCount());
    }
}
