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

/** J26-J28: wishlist, order history and coupons against the shop stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OrdersTest {

    @Before
    public void setUp() {
        AppTestSupport.freshApp();
    }

    static String text(Activity activity, View parent, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return AppTestSupport.text(parent == null ? activity.getWindow().getDecorView() : parent, id);
    }

    /** J26: a new user's wishlist lists, removes, then recommends; on to details or back to shopping. */
    @Test
    public void wishlistRemovesItemsThenRecommends() throws Exception {
        String name = "wish" + System.currentTimeMillis();
        Repository.getInstance().register(name, name + "@shop.example", name + "12345", name + "12345", "fbtoken", "iostoken").blockingFirst();
        signIn(name + "@shop.example", name + "12345");
        String token = prefs().getUserToken().getLoginToken();
        Repository.getInstance().addToFavourites(token, 4).blockingFirst();
        Repository.getInstance().addToFavourites(token, 12).blockingFirst();

        WishListActivity wishlist = Robolectric.buildActivity(WishListActivity.class).setup().get();
        RecyclerView list = wishlist.findViewById(R.id.rvWishList);
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("Denim Work Shirt", text(wishlist, list.getChildAt(0), R.id.txtProductName));
        list.getChildAt(0).findViewById(R.id.cancelWishlist).performClick();
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("Product removed from your wishlist.", ShadowToast.getTextOfLatestToast());
        assertEquals("Leather Derby Shoes", text(wishlist, list.getChildAt(0), R.id.txtProductName));
        list.getChildAt(0).findViewById(R.id.cancelWishlist).performClick();
        View empty = wishlist.findViewById(R.id.layoutNoWishlist);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);

        RecyclerView recommended = wishlist.findViewById(R.id.recyclerRecommended);
        waitUntil(() -> recommended.getChildCount() > 0);
        recommended.getChildAt(0).findViewById(R.id.itemParent).performClick();
        Intent details = started(wishlist, ProductDetailsActivity.class);
        assertEquals("oxford-cotton-shirt", details.getStringExtra("ProductSlug"));
        wishlist.continueShopping(null);
        started(wishlist, DashboardActivity.class);
    }

    /** J27: the order just placed heads the history, and its details show its address and products. */
    @Test
    public void orderHistoryShowsTheOrderJustPlaced() {
        signIn("asha@shop.example", "asha12345");
        CheckoutTest.addFlannel();
        BillingAndShippingActivity checkout = CheckoutTest.toPayment();
        CheckoutTest.tap(checkout, 3, R.id.btnOrder);
        OrderConfirmation confirmation = next(checkout, OrderConfirmation.class);
        String orderNo = CheckoutTest.order(confirmation).get("order_no").getAsString();

        AppTestSupport.stub("fail?path=order-history");
        Robolectric.buildActivity(OrderHistoryActivity.class).setup();
        toast("Please check your Internet Connection");
        OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        RecyclerView orders = history.findViewById(R.id.recyclerOrderHistory);
        waitUntil(() -> orders.getChildCount() > 0);
        assertEquals("Order " + orderNo, text(history, orders.getChildAt(0), R.id.orderNo));
        orders.getChildAt(0).performClick();
        OrderHistoryDetails details = next(history, OrderHistoryDetails.class);
        assertEquals("Asha Shrestha", text(details, null, R.id.billingCustomer));
        assertEquals("Order " + orderNo, text(details, null, R.id.orderNo));
        assertEquals("Checked Flannel Shirt", text(details, null, R.id.productName));
    }

    /** J28: the coupons on offer are listed and a tapped code goes to the clipboard. */
    @Test
    public void couponCodeIsCopiedToTheClipboard() {
        CouponsActivity coupons = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        RecyclerView list = coupons.findViewById(R.id.recyclerCoupons);
        waitUntil(() -> list.getChildCount() > 0);
        TextView code = list.getChildAt(0).findViewById(R.id.code);
        assertEquals("WELCOME10", code.getText().toString());
        code.performClick();
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        assertEquals("WELCOME10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Code copied.", ShadowToast.getTextOfLatestToast());
    }
}
