/*
 * Drives the wishlist, order history and coupon screens, comparing what their lists show with what
 * Repository returns for the same user. Accounts made with time-stamped names start with empty
 * lists, and CheckoutTest's helpers place real orders before the history is read. The class-level
 * h2000dp height lets whole lists lay out at once. Each test later adds +h360dp so lists scroll,
 * and rowsShowTheirItems checks that recycled rows are rebound to their own items. Network
 * failures are set through AppTestSupport.stub.
 */
package com.cyledor.app;

import static com.cyledor.app.AppTestSupport.next;
import static com.cyledor.app.AppTestSupport.prefs;
import static com.cyledor.app.AppTestSupport.signIn;
import static com.cyledor.app.AppTestSupport.started;
import static com.cyledor.app.AppTestSupport.toast;
import static com.cyledor.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyledor.app.presentation.DashboardActivity;
import com.cyledor.app.presentation.ProductDetailsActivity;
import com.cyledor.app.presentation.cart.BillingAndShippingActivity;
import com.cyledor.app.presentation.ui.coupons.CouponsActivity;
import com.cyledor.app.presentation.ui.history.OrderHistoryActivity;
import com.cyledor.app.presentation.ui.history.OrderHistoryDetails;
import com.cyledor.app.presentation.ui.order.OrderConfirmation;
import com.cyledor.app.presentation.ui.wishlist.WishListActivity;
import com.cyledor.app.repository.Repository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J26-J28: wishlist, order history and coupons against the shop stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OrdersTest {

    @Before
    public void setUp() {
        AppTestSupport.freshApp();
    }

    static String text(Activity activity, View parent, int id) {
        // Idling first lets pending binds reach the views. A null parent searches the activity's
        // whole window.
        shadowOf(Looper.getMainLooper()).idle();
        return AppTestSupport.text(parent == null ? activity.getWindow().getDecorView() : parent, id);
    }

    /** Scrolls a list from each of its items to each other, as a user browsing up and down does: every row shown holds its own item's text. */
    static void rowsShowTheirItems(RecyclerView list, int id, List<String> texts) {
        // For n items this tries n×n pairs, scrolling to from and then to, so each item is reached
        // from every other in both directions. For example, 3 items give 18 scrolls. After each
        // scroll, every child is checked against the text at its adapter position, so a recycled
        // row still holding another item's text fails.
        for (int from = 0; from < texts.size(); from++) {
            for (int to = 0; to < texts.size(); to++) {
                for (int target : new int[]{from, to}) {
                    list.scrollToPosition(target);
                    shadowOf(Looper.getMainLooper()).idle();
                    for (int i = 0; i < list.getChildCount(); i++) {
                        View row = list.getChildAt(i);
                        assertEquals(texts.get(list.getChildAdapterPosition(row)), AppTestSupport.text(row, id));
                    }
                }
            }
        }
    }

    /** J26: a new user's wishlist lists, removes, then recommends; on to details or back to shopping. */
    @Test
    public void wishlistRemovesItemsThenRecommends() throws Exception {
        // The millisecond time in the name makes a new account, so its wishlist starts empty.
        String name = "wish" + System.currentTimeMillis();
        Repository.getInstance().register(name, name + "@shop.example", name + "12345", name + "12345", "fbtoken", "iostoken").blockingFirst();
        signIn(name + "@shop.example", name + "12345");
        String token = prefs().getUserToken().getLoginToken();
        // Both favourites are added through Repository before the screen opens, so its first load
        // shows two rows.
        Repository.getInstance().addToFavourites(token, 4).blockingFirst();
        Repository.getInstance().addToFavourites(token, 12).blockingFirst();

        WishListActivity wishlist = Robolectric.buildActivity(WishListActivity.class).setup().get();
        RecyclerView list = wishlist.findViewById(R.id.rvWishList);
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("Denim Work Shirt", text(wishlist, list.getChildAt(0), R.id.txtProductName));
        // Removing the first row leaves one row, shows the confirmation toast, and leaves the
        // other product in place.
        list.getChildAt(0).findViewById(R.id.cancelWishlist).performClick();
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("Product removed from your wishlist.", ShadowToast.getTextOfLatestToast());
        assertEquals("Leather Derby Shoes", text(wishlist, list.getChildAt(0), R.id.txtProductName));
        // Removing the last product shows the empty-wishlist layout, and the recommended list is
        // then filled.
        list.getChildAt(0).findViewById(R.id.cancelWishlist).performClick();
        View empty = wishlist.findViewById(R.id.layoutNoWishlist);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);

        RecyclerView recommended = wishlist.findViewById(R.id.recyclerRecommended);
        waitUntil(() -> recommended.getChildCount() > 0);
        // A recommended item opens product details with its slug under "ProductSlug".
        recommended.getChildAt(0).findViewById(R.id.itemParent).performClick();
        Intent details = started(wishlist, ProductDetailsActivity.class);
        assertEquals("oxford-cotton-shirt", details.getStringExtra("ProductSlug"));
        // The button's handler is called directly with no view, and it must start the dashboard.
        wishlist.continueShopping(null);
        started(wishlist, DashboardActivity.class);

        // While this stub is set, the screen must show the connection toast and hide its progress
        // layout. The finally block sets it back even if an assertion fails, so the wishlist path
        // is not left set for the rest of the test.
        AppTestSupport.stub("drop?path=wishlist");
        try {
            WishListActivity offline = Robolectric.buildActivity(WishListActivity.class).setup().get();
            AppTestSupport.toast("Please check your Internet Connection");
            assertEquals(View.GONE, offline.findViewById(R.id.layoutProgress).getVisibility());
        } finally {
            AppTestSupport.stub("drop");
        }

        // On a phone-sized screen the grids scroll, and every row shown keeps its own product.
        RuntimeEnvironment.setQualifiers("+h360dp");
        List<String> titles = new ArrayList<>();
        // Expected titles come from Repository's own wishlist response, in its order, so position
        // i is compared with the i-th product. Both wished items were removed above, so this
        // response is where the recommendations are read.
        Repository.getInstance().getWishlist(token).blockingFirst().getData().getRecommendedProducts()
                .forEach(product -> titles.add(product.getTitle()));
        WishListActivity small = Robolectric.buildActivity(WishListActivity.class).setup().get();
        RecyclerView suggested = small.findViewById(R.id.recyclerRecommended);
        waitUntil(() -> suggested.getChildCount() > 0);
        rowsShowTheirItems(suggested, R.id.txtProductName, titles);

        titles.clear();
        // Ids 1 to 10 make the wishlist long enough to scroll on the short screen. Ids 4 and 12
        // were removed earlier, so none is added twice.
        for (int id = 1; id <= 10; id++) {
            Repository.getInstance().addToFavourites(token, id).blockingFirst();
        }
        Repository.getInstance().getWishlist(token).blockingFirst().getData().getWishlistProducts()
                .forEach(product -> titles.add(product.getTitle()));
        WishListActivity full = Robolectric.buildActivity(WishListActivity.class).setup().get();
        RecyclerView wished = full.findViewById(R.id.rvWishList);
        waitUntil(() -> wished.getChildCount() > 0);
        rowsShowTheirItems(wished, R.id.txtProductName, titles);
    }

    /** J27: the order just placed heads the history, and its details show its address and products. */
    @Test
    public void orderHistoryShowsTheOrderJustPlaced() throws Exception {
        // A known account places an order through the checkout helpers, and its number is read
        // from the confirmation's order data.
        signIn("asha@shop.example", "asha12345");
        CheckoutTest.addFlannel();
        BillingAndShippingActivity checkout = CheckoutTest.toPayment();
        CheckoutTest.tap(checkout, 3, R.id.btnOrder);
        OrderConfirmation confirmation = next(checkout, OrderConfirmation.class);
        String orderNo = CheckoutTest.order(confirmation).get("order_no").getAsString();

        // With this stub set, the first history screen must show the connection toast. The list is
        // then read from a second, separately built screen.
        AppTestSupport.stub("fail?path=order-history");
        Robolectric.buildActivity(OrderHistoryActivity.class).setup();
        toast("Please check your Internet Connection");
        OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        RecyclerView orders = history.findViewById(R.id.recyclerOrderHistory);
        waitUntil(() -> orders.getChildCount() > 0);
        // The order just placed must head the list, in row 0, shown as "Order " plus its number.
        assertEquals("Order " + orderNo, text(history, orders.getChildAt(0), R.id.orderNo));
        orders.getChildAt(0).performClick();
        OrderHistoryDetails details = next(history, OrderHistoryDetails.class);
        assertEquals("Asha Shrestha", text(details, null, R.id.billingCustomer));
        assertEquals("Order " + orderNo, text(details, null, R.id.orderNo));
        assertEquals("Checked Flannel Shirt", text(details, null, R.id.productName));

        // On a phone-sized screen the orders scroll, and every row shown keeps its own order.
        for (int i = 0; i < 3; i++) {
            CheckoutTest.addDenim();
            BillingAndShippingActivity more = CheckoutTest.toPayment();
            CheckoutTest.tap(more, 3, R.id.btnOrder);
            next(more, OrderConfirmation.class);
        }
        RuntimeEnvironment.setQualifiers("+h360dp");
        List<String> numbers = new ArrayList<>();
        // Expected rows follow Repository's order and its "Order N" format, matching what each row
        // shows.
        Repository.getInstance().getOrderHistory(prefs().getUserToken().getLoginToken()).blockingFirst().getData().getOrders()
                .forEach(order -> numbers.add("Order " + order.getOrderNo()));
        OrderHistoryActivity small = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        RecyclerView all = small.findViewById(R.id.recyclerOrderHistory);
        waitUntil(() -> all.getChildCount() > 0);
        rowsShowTheirItems(all, R.id.orderNo, numbers);

        // A user with no orders gets recommended products, each row its own.
        String name = "hist" + System.currentTimeMillis();
        Repository.getInstance().register(name, name + "@shop.example", name + "12345", name + "12345", "fbtoken", "iostoken").blockingFirst();
        signIn(name + "@shop.example", name + "12345");
        List<String> titles = new ArrayList<>();
        Repository.getInstance().getOrderHistory(prefs().getUserToken().getLoginToken()).blockingFirst().getData().getRecommendedProducts()
                .forEach(product -> titles.add(product.getTitle()));
        OrderHistoryActivity none = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        RecyclerView recommended = none.findViewById(R.id.recyclerRecommended);
        waitUntil(() -> recommended.getChildCount() > 0);
        rowsShowTheirItems(recommended, R.id.txtProductName, titles);
    }

    /** J28: the coupons on offer are listed and a tapped code goes to the clipboard. */
    @Test
    public void couponCodeIsCopiedToTheClipboard() {
        // The first coupon listed must be WELCOME10. Tapping its code text copies it and shows a
        // toast.
        CouponsActivity coupons = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        RecyclerView list = coupons.findViewById(R.id.recyclerCoupons);
        waitUntil(() -> list.getChildCount() > 0);
        TextView code = list.getChildAt(0).findViewById(R.id.code);
        assertEquals("WELCOME10", code.getText().toString());
        code.performClick();
        // The copied text is read back as the first item of the clipboard's primary clip.
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        assertEquals("WELCOME10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Code copied.", ShadowToast.getTextOfLatestToast());
    }
}
