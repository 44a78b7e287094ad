/*
 * Tests the checkout, a BillingAndShippingActivity whose ViewPager pages are the cart, billing,
 * delivery and payment fragments. Each test builds it with Robolectric and reaches each page's
 * views through the fragment at that page's index. Static helpers add cart entries the way product
 * details does, open the checkout and wait for its rows, walk it on to delivery or payment, and
 * read snackbar messages. The controller from the last openCheckout call is kept in a static
 * field, so the card tests can pause and resume that same activity. Payment is followed through
 * the eSewa activity and through the card gateway's web page, whose form is posted directly; the
 * 2000dp height lets every cart row lay out.
 */
package com.cyledor.app;

import static com.cyledor.app.AppTestSupport.next;
import static com.cyledor.app.AppTestSupport.prefs;
import static com.cyledor.app.AppTestSupport.signIn;
import static com.cyledor.app.AppTestSupport.stub;
import static com.cyledor.app.AppTestSupport.toast;
import static com.cyledor.app.AppTestSupport.type;
import static com.cyledor.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyledor.app.db.CartViewModel;
import com.cyledor.app.model.cart.CartPojo;
import com.cyledor.app.presentation.cart.BillingAndShippingActivity;
import com.cyledor.app.presentation.cart.NabilPaymentActivity;
import com.cyledor.app.presentation.cart.TransactionFailureActivity;
import com.cyledor.app.presentation.cart.adapter.DeliveryAdapter;
import com.cyledor.app.presentation.ui.auth.EmailVerification;
import com.cyledor.app.presentation.ui.order.OrderConfirmation;
import com.cyledor.app.utils.Utility;
import com.esewa.android.sdk.payment.ESewaPaymentActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J22-J25: the checkout's cart, billing, delivery and payment pages against the shop stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CheckoutTest {

    @Before
    public void setUp() {
        // Runs before every test, so cart, sign-in and stubs start from freshApp's state.
        AppTestSupport.freshApp();
    }

    static CartViewModel cart() {
        return new CartViewModel(RuntimeEnvironment.getApplication());
    }

    /** Adds one of a seed product's variant as ProductDetailsActivity does. */
    static void add(int id, String title, int listed, int original, String color, String size, int stock) {
        // A title is turned into its slug, image and code: for id 3, "Checked Flannel Shirt" gives
        // "checked-flannel-shirt", "checked-flannel-shirt.jpg" and "CY-003" from %03d.
        String slug = title.toLowerCase().replace(' ', '-');
        cart().insertCartItem(new CartPojo(0, title, String.valueOf(listed), 1, stock, size, color, id, slug,
                slug + ".jpg", String.format("CY-%03d", id), false, original, 0f));
    }

    static void addFlannel() {
        // Listed and original price are both 1500, with 12 in stock.
        add(3, "Checked Flannel Shirt", 1500, 1500, "#6D4C41", "M", 12);
    }

    static void addDenim() {
        // Listed at 2200, below the original 2900, with 8 in stock.
        add(4, "Denim Work Shirt", 2200, 2900, "#FFFFFF", "S", 8);
    }

    /**
     * Kept by openCheckout and used later to pause and resume the last checkout built.
     */
    static ActivityController<BillingAndShippingActivity> controller;

    /** The checkout as the dashboard's cart tab opens it, its cart page filled. */
    static BillingAndShippingActivity openCheckout() {
        controller = Robolectric.buildActivity(BillingAndShippingActivity.class).setup();
        BillingAndShippingActivity a = controller.get();
        // The row count is taken before the wait. rows() counts laid-out children, and that equals
        // the number of entries only because the tall screen fits them all.
        int rows = cart().getCartData().size();
        waitUntil(() -> rows(a, 0, R.id.cartRecyclerView) == rows);
        return a;
    }

    /** A view of one of the checkout's pages (0 cart, 1 billing, 2 delivery, 3 payment). */
    static <T extends View> T on(BillingAndShippingActivity a, int page, int id) {
        // This relies on getFragments listing the pages in pager order; requireView throws if that
        // page's view has not been created yet.
        return a.getSupportFragmentManager().getFragments().get(page).requireView().findViewById(id);
    }

    static String text(BillingAndShippingActivity a, int page, int id) {
        return ((TextView) on(a, page, id)).getText().toString();
    }

    static void tap(BillingAndShippingActivity a, int page, int id) {
        on(a, page, id).performClick();
        // Idles the main looper so work posted by the click runs before the test reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int rows(BillingAndShippingActivity a, int page, int id) {
        RecyclerView list = on(a, page, id);
        // Counts laid-out child views rather than adapter items.
        return list.getAdapter() == null ? 0 : list.getChildCount();
    }

    static View row(BillingAndShippingActivity a, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and the
        // call then throws.
        return ((RecyclerView) on(a, 0, R.id.cartRecyclerView)).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static int page(BillingAndShippingActivity a) {
        return ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem();
    }

    /**
     * The message of the snackbar shown last. The snackbar then runs out: one shown while it is
     * up would wait behind it, held only weakly, and could be collected before it shows.
     */
    static String snack(Activity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String message = AppTestSupport.text(a.getWindow().getDecorView(), R.id.txtMessage);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return message;
    }

    /** Selects the whole cart, checks out, and goes on with the billing address saved at login. */
    static BillingAndShippingActivity toDelivery(BillingAndShippingActivity a) {
        tap(a, 0, R.id.checkAll);
        // The total updates after the selection has been stored, so a non-zero total shows that
        // select-all took effect before checking out.
        waitUntil(() -> !text(a, 0, R.id.grandTotal).equals("NRs. 0"));
        tap(a, 0, R.id.btnCheckout);
        // The billing page counts as loaded once its city field has an adapter.
        waitUntil(() -> ((AutoCompleteTextView) on(a, 1, R.id.autoCompleteCity)).getAdapter() != null);
        tap(a, 1, R.id.btnNext);
        // The delivery page's view exists once btnProceed can be found on it.
        waitUntil(() -> on(a, 2, R.id.btnProceed) != null);
        return a;
    }

    static BillingAndShippingActivity toPayment() {
        BillingAndShippingActivity a = toDelivery(openCheckout());
        tap(a, 2, R.id.btnProceed);
        return a;
    }

    static JsonObject order(OrderConfirmation confirmation) {
        // The confirmation extra is JSON whose data.order object holds the placed order.
        return JsonParser.parseString(confirmation.getIntent().getStringExtra("confirmation")).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("order");
    }

    /** J22: select, select-all, quantity, swipe-to-delete, totals and card savings; nothing selected is refused. */
    @Test
    public void cartSelectsChangesDeletesAndTotals() throws Exception {
        signIn("asha@shop.example", "asha12345");
        addFlannel();
        addDenim();
        BillingAndShippingActivity a = openCheckout();
        // Nothing is selected, so the total starts at 0, while the savings field already shows
        // 150.0.
        assertEquals("NRs. 0", text(a, 0, R.id.grandTotal));
        assertEquals("NRs. 150.0", text(a, 0, R.id.discountPrice));
        tap(a, 0, R.id.btnCheckout);
        assertEquals("No items selected", snack(a));
        assertEquals(0, page(a));

        row(a, 0, R.id.checkItem).performClick();
        // The first row's 1500 counts as 1350. With its quantity raised to 2 the total is 2 × 1350
        // = 2700, and the savings double to 300.0.
        waitUntil(() -> text(a, 0, R.id.grandTotal).equals("NRs. 1350"));
        row(a, 0, R.id.imgPlus).performClick();
        waitUntil(() -> text(a, 0, R.id.grandTotal).equals("NRs. 2700"));
        assertEquals("NRs. 300.0", text(a, 0, R.id.discountPrice));
        // The second row is at quantity 1, so minus is refused with a toast.
        row(a, 1, R.id.imgMinus).performClick();
        assertEquals("Min cart item selected.", ShadowToast.getTextOfLatestToast());
        tap(a, 0, R.id.checkAll);
        // With everything selected the total is 2700 + 2200 = 4900. Unticking the first row leaves
        // 2200 and clears the select-all box.
        waitUntil(() -> text(a, 0, R.id.grandTotal).equals("NRs. 4900"));
        row(a, 0, R.id.checkItem).performClick();
        waitUntil(() -> text(a, 0, R.id.grandTotal).equals("NRs. 2200"));
        assertFalse(((CheckBox) on(a, 0, R.id.checkAll)).isChecked());
        tap(a, 0, R.id.checkAll);
        waitUntil(() -> text(a, 0, R.id.grandTotal).equals("NRs. 4900"));

        RecyclerView list = on(a, 0, R.id.cartRecyclerView);
        // The ItemTouchHelper is the list's first item decoration. Its private mCallback is read
        // by reflection so a swipe can be driven directly through onSwiped.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ItemTouchHelper.Callback swipe = (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0));
        swipe.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.RIGHT);
        // Cancel keeps the flannel row, which still shows its card label.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(a, 0, R.id.discountCardApplied).getVisibility());
        swipe.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.RIGHT);
        // Accept deletes the flannel, so the total is the denim alone, 2200. The wait also needs a
        // holder at position 0 again before that row is read.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept).performClick();
        waitUntil(() -> text(a, 0, R.id.grandTotal).equals("NRs. 2200") && list.findViewHolderForAdapterPosition(0) != null);
        // The denim's listed 2200 beats its card price, so its row shows no card label.
        assertEquals(View.GONE, row(a, 0, R.id.discountCardApplied).getVisibility());
        // A tap on a row's box while the list refreshes, when the row has no position, changes nothing.
        View box = row(a, 0, R.id.checkItem);
        // After notifyDataSetChanged the holder has no adapter position until the next layout, and
        // the tap comes before that layout.
        list.getAdapter().notifyDataSetChanged();
        box.performClick();
        assertEquals("NRs. 2200", text(a, 0, R.id.grandTotal));
        assertEquals(1, cart().getCartData().size());
        tap(a, 0, R.id.btnCheckout);
        assertEquals(1, page(a));
        // The stored final item carries the denim's listed 2200 as its discounted price.
        assertEquals(2200f, cart().getFinalItems().get(0).getDiscountedPrice(), 0);

        signIn("bikash@shop.example", "bikash12345");
        // A user without the card opens the same cart, where the denim is still selected. It opens
        // at 2200 with the savings field hidden.
        BillingAndShippingActivity plain = openCheckout();
        waitUntil(() -> text(plain, 0, R.id.grandTotal).equals("NRs. 2200"));
        assertEquals(View.INVISIBLE, on(plain, 0, R.id.discountPrice).getVisibility());
    }

    /** J23: prefilled form, countries and cities, the first missing field, a separate shipping address and its charge. */
    @Test
    public void billingValidatesAndChargesTheShippingCity() {
        signIn("asha@shop.example", "asha12345");
        addFlannel();
        BillingAndShippingActivity a = openCheckout();
        tap(a, 0, R.id.checkAll);
        waitUntil(() -> text(a, 0, R.id.grandTotal).equals("NRs. 1350"));
        tap(a, 0, R.id.btnCheckout);
        AutoCompleteTextView city = on(a, 1, R.id.autoCompleteCity);
        AutoCompleteTextView country = on(a, 1, R.id.edtCountry);
        waitUntil(() -> city.getAdapter() != null && country.getAdapter() != null);
        assertEquals("Asha Shrestha", text(a, 1, R.id.edtName));
        assertEquals("Lalitpur", city.getText().toString());
        // Seven cities, and Bhutan as the third country; the city is prefilled from the saved
        // billing address.
        assertEquals(7, city.getAdapter().getCount());
        assertEquals("Bhutan", country.getAdapter().getItem(2));

        ((TextView) on(a, 1, R.id.edtPostalCode)).setText("");
        ((TextView) on(a, 1, R.id.edtPhone)).setText("");
        // Both postal code and phone are empty, yet the phone error is the one reported.
        tap(a, 1, R.id.btnNext);
        assertEquals("Phone field is required.", snack(a));
        ((TextView) on(a, 1, R.id.edtPhone)).setText("9841000001");
        ((TextView) on(a, 1, R.id.edtPostalCode)).setText("44600");
        // Unticking cbPreviousAddr shows a separate shipping form. Its first empty field, the
        // name, is reported, and the pager stays on page 1.
        tap(a, 1, R.id.cbPreviousAddr);
        assertEquals(View.VISIBLE, on(a, 1, R.id.layoutShipping).getVisibility());
        tap(a, 1, R.id.btnNext);
        assertEquals("Shipping name field is required.", snack(a));
        assertEquals(1, page(a));

        int[] fields = {R.id.shipName, R.id.shipAddress, R.id.shipPhone, R.id.shipCity, R.id.shipEmail, R.id.shipPostal,
                R.id.shipState, R.id.shipCountry};
        String[] values = {"Mina Gurung", "Lakeside 9", "9856000009", "Pokhara", "mina@shop.example", "33700", "Gandaki", "Nepal"};
        // Each field is paired by index with the value typed into it.
        for (int i = 0; i < fields.length; i++) {
            ((TextView) on(a, 1, fields[i])).setText(values[i]);
        }
        tap(a, 1, R.id.btnNext);
        waitUntil(() -> on(a, 2, R.id.txtShippingChargeAmount) != null);
        assertEquals(2, page(a));
        // The stored and shown charge of 200 is the one for the shipping city, and the delivery
        // page shows the shipping name.
        assertEquals("200", prefs().getDeliveryCharge());
        assertEquals("Mina Gurung", prefs().getShippingAddress().getShipName());
        assertEquals("Mina Gurung", text(a, 2, R.id.shipName));
        assertEquals("NPR 200", text(a, 2, R.id.txtShippingChargeAmount));

        // The user leaves while the country and city lists load: they are dropped with the screen.
        List<Throwable> crashes = new ArrayList<>();
        // Errors RxJava cannot deliver are collected instead of thrown. The TestScheduler holds
        // back every io task scheduled while the screen lives.
        RxJavaPlugins.setErrorHandler(crashes::add);
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        Robolectric.buildActivity(BillingAndShippingActivity.class).setup().pause().stop().destroy();
        // The real io scheduler is restored before the held tasks run, so only work queued during
        // that screen's life runs on the TestScheduler after destroy.
        RxJavaPlugins.setIoSchedulerHandler(null);
        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        RxJavaPlugins.setErrorHandler(null);
        assertEquals(List.of(), crashes);

        // With no city list, Next keeps the stored charge and goes on with the saved shipping address.
        stub("drop?path=cities");
        // openCheckout still waits for the cart rows, then the toast for the failed city list is
        // checked before the stub is restored.
        BillingAndShippingActivity noCities = openCheckout();
        toast("Please check your Internet Connection");
        stub("drop");
        tap(noCities, 0, R.id.btnCheckout);
        tap(noCities, 1, R.id.btnNext);
        assertEquals(2, page(noCities));
        assertEquals("200", prefs().getDeliveryCharge());
    }

    /** J24: the selected items' totals, a coupon refused and one applied, then on to payment. */
    @Test
    public void deliveryAppliesACouponAndGoesToPayment() {
        signIn("asha@shop.example", "asha12345");
        addFlannel();
        addDenim();
        BillingAndShippingActivity a = toDelivery(openCheckout());
        // Subtotal 1350 + 2200 = 3550 with 150 saved; the grand total 3650 is the subtotal plus
        // 100.
        assertEquals("Subtotal (2 items)", text(a, 2, R.id.txtSubTotal));
        assertEquals("NPR 3550", text(a, 2, R.id.txtSubTotalAmount));
        assertEquals("NRs 150", text(a, 2, R.id.txtDiscountAmt));
        assertEquals("NPR 3650", text(a, 2, R.id.txtGrandTotalAmount));
        // A grand total set once the footer is shown reaches it; a coupon request that gets no answer changes nothing.
        ((DeliveryAdapter) ((RecyclerView) on(a, 2, R.id.rv_delivery)).getAdapter()).setGrandTotal(2200);
        waitUntil(() -> text(a, 2, R.id.txtGrandTotalAmount).equals("NPR 2300"));

        // The dropped coupon path has to toast and hide the spinner, and the total stays as it
        // was.
        stub("drop?path=apply-coupon");
        type(a, R.id.etCoupon, "WELCOME10");
        tap(a, 2, R.id.btnCoupon);
        toast("Please check your Internet Connection");
        assertEquals(View.GONE, on(a, 2, R.id.layoutProgress).getVisibility());
        stub("drop");

        type(a, R.id.etCoupon, "FLAT500");
        tap(a, 2, R.id.btnCoupon);
        // The 3550 subtotal is below the 5000 this coupon needs, so it is refused and the total
        // stays at 3650.
        toast("This coupon needs a sub total of at least NPR 5000.");
        assertEquals("NPR 3650", text(a, 2, R.id.txtGrandTotalAmount));
        type(a, R.id.etCoupon, "WELCOME10");
        tap(a, 2, R.id.btnCoupon);
        waitUntil(() -> text(a, 2, R.id.txtGrandTotalAmount).equals("NPR 3295"));
        // The footer shows 3295, while the stored grand total, 3195, is the value without the 100
        // added.
        assertEquals(3195, prefs().getGrandTotal());

        tap(a, 2, R.id.btnProceed);
        assertEquals(3, page(a));
        // Proceeding stores the applied coupon for the payment step.
        assertEquals("WELCOME10", prefs().returnCouponDetails().getCode());

        // Back on delivery the list is rebuilt; a refused coupon after an applied one leaves no coupon.
        a.goBack(null);
        waitUntil(() -> on(a, 2, R.id.btnCoupon) != null && text(a, 2, R.id.txtGrandTotalAmount).equals("NPR 3650"));
        type(a, R.id.etCoupon, "WELCOME10");
        tap(a, 2, R.id.btnCoupon);
        waitUntil(() -> text(a, 2, R.id.txtGrandTotalAmount).equals("NPR 3295"));
        type(a, R.id.etCoupon, "FLAT500");
        tap(a, 2, R.id.btnCoupon);
        waitUntil(() -> text(a, 2, R.id.txtGrandTotalAmount).equals("NPR 3650"));
        tap(a, 2, R.id.btnProceed);
        // The refused FLAT500 cleared the earlier WELCOME10, so no coupon is stored when the test
        // proceeds.
        assertNull(prefs().returnCouponDetails());
    }

    /** J25: cash on delivery places the order, shows it and empties the cart. */
    @Test
    public void cashOnDeliveryPlacesTheOrder() {
        signIn("asha@shop.example", "asha12345");
        addFlannel();
        addDenim();
        // The flannel is also added in L and XL, making four entries.
        for (String size : new String[]{"L", "XL"}) {
            add(3, "Checked Flannel Shirt", 1500, 1500, "#6D4C41", size, 12);
        }
        BillingAndShippingActivity a = toPayment();
        // The order that gets no answer is shown as not placed; the next try places it.
        stub("drop?path=checkout");
        tap(a, 3, R.id.btnOrder);
        toast("Please check your Internet Connection");
        // The failed order leaves the spinner hidden, and the checkout stays on the payment page
        // for the second try.
        assertEquals(View.GONE, on(a, 3, R.id.layoutProgress).getVisibility());
        stub("drop");
        tap(a, 3, R.id.btnOrder);
        // On a phone-sized screen the products scroll, and every row shown keeps its own product.
        RuntimeEnvironment.setQualifiers("+h360dp");
        OrderConfirmation confirmation = next(a, OrderConfirmation.class);
        JsonObject order = order(confirmation);
        List<String> sizes = new ArrayList<>();
        // Sizes are read in the order's product order; there are four, one per cart entry.
        order.getAsJsonArray("products").forEach(product -> sizes.add(product.getAsJsonObject().get("size").getAsString()));
        assertEquals(4, sizes.size());
        OrdersTest.rowsShowTheirItems(confirmation.findViewById(R.id.recyclerOrdered), R.id.size, sizes);
        assertEquals("Order " + order.get("order_no").getAsString(), ((TextView) confirmation.findViewById(R.id.orderNo)).getText().toString());
        // The flannel's listed 1500 goes up as a unit price of 1350, the same figure the cart
        // showed.
        assertEquals(1350, order.getAsJsonArray("products").get(0).getAsJsonObject().get("unit_price").getAsInt());
        assertEquals(100, order.get("shipping_charge").getAsInt());
        // Placing the order empties the cart and resets the stored grand total to 0.
        assertTrue(cart().getCartData().isEmpty());
        assertEquals(0, prefs().getGrandTotal());
    }

    /** J25: an unverified user is sent to verify the email first. */
    @Test
    public void unverifiedUserIsSentToEmailVerification() {
        signIn("bikash@shop.example", "bikash12345");
        addFlannel();
        BillingAndShippingActivity a = toPayment();
        // For the unverified user the order button opens EmailVerification instead of placing an
        // order.
        tap(a, 3, R.id.btnOrder);
        next(a, EmailVerification.class);
    }

    /** J25: eSewa unpaid places no order; paid, the order goes up with eSewa's payment. */
    @Test
    public void esewaPaymentPlacesTheOrderOnlyWhenPaid() {
        signIn("asha@shop.example", "asha12345");
        addFlannel();
        BillingAndShippingActivity a = toPayment();
        // A cash order that didn't go through, then eSewa, with no delivery charge stored.
        stub("drop?path=checkout");
        tap(a, 3, R.id.btnOrder);
        toast("Please check your Internet Connection");
        stub("drop");
        // An empty stored delivery charge takes the eSewa path with no charge saved.
        prefs().storeDeliveryCharge("");
        payWithEsewa(a);
        assertEquals("Canceled By User", ShadowToast.getTextOfLatestToast());
        // The first eSewa run comes back unpaid: it toasts "Canceled By User" and nothing else is
        // started.
        assertNull(shadowOf(a).peekNextStartedActivity());

        ESewaPaymentActivity.payNext(true);
        // After ESewaPaymentActivity.payNext(true), the payment activity's result holds a JSON
        // confirmation, and its productId has to come back as the order's payment_id, with payment
        // method 3.
        JsonObject paid = JsonParser.parseString(payWithEsewa(a).getStringExtra("com.esewa.android.sdk.paymentConfirmation")).getAsJsonObject();
        JsonObject order = order(next(a, OrderConfirmation.class));
        assertEquals(3, order.get("payment_method").getAsInt());
        assertEquals(paid.get("productId").getAsString(), order.get("payment_id").getAsString());
    }

    /** Taps eSewa and hands the payment activity's answer back to the app; returns that answer. */
    static Intent payWithEsewa(BillingAndShippingActivity a) {
        tap(a, 3, R.id.btnEsewa);
        Intent request = shadowOf(a).getNextStartedActivity();
        // Only create runs on the payment activity. The result it has set by then is handed back
        // through receiveResult as if it had finished.
        ESewaPaymentActivity esewa = Robolectric.buildActivity(ESewaPaymentActivity.class, request).create().get();
        shadowOf(a).receiveResult(request, shadowOf(esewa).getResultCode(), shadowOf(esewa).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(esewa).getResultIntent();
    }

    /** J25: the card gateway refusing opens the failure screen; paid, the order is uploaded on return. */
    @Test
    public void cardPaymentUploadsTheOrderOnlyWhenTheGatewayPaid() throws Exception {
        signIn("asha@shop.example", "asha12345");
        addFlannel();
        BillingAndShippingActivity a = toPayment();
        // The card panel's cancel shows the choices; an order upload on return that gets no answer is shown as failed.
        tap(a, 3, R.id.creditCancel);
        assertEquals(View.VISIBLE, on(a, 3, R.id.layoutPaymentSel).getVisibility());
        stub("drop?path=checkout");
        // With Utility.processCheckout(true), pausing and resuming the checkout starts an order
        // upload. That upload meets the dropped checkout path, so the spinner has to go and a
        // toast show.
        Utility.processCheckout(true);
        controller.pause().resume();
        waitUntil(() -> a.findViewById(R.id.layoutProgress).getVisibility() == View.GONE);
        toast("Please check your Internet Connection");
        stub("drop");
        NabilPaymentActivity gateway = payByCard(a);
        finishOnGateway(gateway, false);
        // An unpaid gateway opens TransactionFailureActivity, and resuming the checkout afterwards
        // starts nothing.
        next(gateway, TransactionFailureActivity.class);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).peekNextStartedActivity());

        gateway = payByCard(a);
        // Paid, the gateway's redirect ends in status=success and the gateway finishes. Resuming
        // the checkout then uploads the order and opens the confirmation with payment method 2 and
        // a "Paid on " date.
        assertTrue(finishOnGateway(gateway, true).endsWith("status=success"));
        assertTrue(gateway.isFinishing());
        controller.resume();
        OrderConfirmation confirmation = next(a, OrderConfirmation.class);
        assertEquals(2, order(confirmation).get("payment_method").getAsInt());
        assertTrue(((TextView) confirmation.findViewById(R.id.paidDate)).getText().toString().startsWith("Paid on "));

        Robolectric.buildActivity(BillingAndShippingActivity.class).setup();
        // A second of real time lets the new checkout's work on other threads answer before the
        // main looper is idled, after which the latest toast has to be "Order Successful".
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Order Successful", ShadowToast.getTextOfLatestToast());
    }

    static NabilPaymentActivity payByCard(BillingAndShippingActivity a) {
        tap(a, 3, R.id.btnCredit);
        NabilPaymentActivity gateway = next(a, NabilPaymentActivity.class);
        // The checkout is paused as it would be behind the gateway; the test resumes it later
        // through the same controller.
        controller.pause();
        return gateway;
    }

    /** Plays the user on the gateway's page: (approved first, if paid) the card form is submitted. */
    static String finishOnGateway(NabilPaymentActivity gateway, boolean paid) throws Exception {
        WebView web = gateway.findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadedUrl();
        if (paid) {
            // The payment id is the last path segment of the gateway page's URL. It is approved
            // only for a paid run, before the form is posted.
            stub("epg/approve?payment_id=" + page.substring(page.lastIndexOf('/') + 1));
        }
        HttpURLConnection submit = (HttpURLConnection) new URL(page + "/submit").openConnection();
        // Redirects are not followed, so the Location header with the gateway's result can be
        // read.
        submit.setInstanceFollowRedirects(false);
        submit.setRequestMethod("POST");
        submit.getResponseCode();
        String result = submit.getHeaderField("Location");
        // That result URL goes to the WebViewClient's onPageStarted as if the WebView had started
        // loading it, which is where the gateway activity reacts to the outcome.
        shadowOf(web).getWebViewClient().onPageStarted(web, result, null);
        return result;
    }
}
