/*
 * Hosts a four-step checkout (cart, billing, delivery, payment) inside a pager that the user
 * cannot swipe. Each step's fragment moves the flow by calling this activity's public goTo
 * methods, and each indicator method recolours the step markers and heading. For payment,
 * navigateToNabilView stores paymentUniqueId and opens NabilPaymentActivity. When this activity
 * resumes with the Utility checkout flag set, uploadOrder builds the order JSON from SharedPrefs
 * and the cart view model, submits it through Repository, and opens OrderConfirmation when the
 * response status is ApiConfig.OK.
 */
package com.cyledor.app.presentation.cart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyledor.app.R;
import com.cyledor.app.db.CartViewModel;
import com.cyledor.app.model.DeliveryResponse;
import com.cyledor.app.model.cart.CartPojo;
import com.cyledor.app.model.checkout.BillingAddress;
import com.cyledor.app.model.checkout.CouponDetails;
import com.cyledor.app.model.checkout.PaymentDetails;
import com.cyledor.app.model.checkout.ProductsItem;
import com.cyledor.app.model.checkout.ShippingAddress;
import com.cyledor.app.model.city.CityResponse;
import com.cyledor.app.model.user.User;
import com.cyledor.app.presentation.ui.order.OrderConfirmation;
import com.cyledor.app.repository.ApiConfig;
import com.cyledor.app.repository.Repository;
import com.cyledor.app.repository.SharedPrefs;
import com.cyledor.app.utils.CustomViewPager;
import com.cyledor.app.utils.Utility;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BillingAndShippingActivity extends AppCompatActivity {
    /**
     * Made visible while the checkout request is in flight and hidden again in both the success
     * and error callbacks.
     */
    private LinearLayoutCompat layoutProgress;
    private CustomViewPager viewPager;
    private AppCompatImageView imgCartIndicator,
        imgDelivery,
        imgPayment,
        imgShipping;
    private AppCompatTextView txtHeading;
    private View lineShipping, lineDelivery, linePayment;
    private CartViewModel cartViewModel;
    private ArrayList<ProductsItem> products;
    private User user;
    private BillingAddress billingAddr;
    private ShippingAddress shippingAddr;
    private PaymentDetails paymentDet;
    private CouponDetails coupon;
    private SharedPrefs prefs;
    /**
     * Holds the subscription returned by submitCheckout; it is reassigned on each upload.
     */
    private Disposable request;
    /**
     * Set by navigateToNabilView before the payment screen opens, then read in uploadOrder after
     * onResume. If an upload runs without that call first, it stays null.
     */
    private String paymentUniqueId;

    private CityResponse cityResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.billing_and_shipping_parent);

        layoutProgress = findViewById(R.id.layoutProgress);
        viewPager = findViewById(R.id.viewPager);
        imgCartIndicator = findViewById(R.id.imgCartIndicator);
        imgShipping = findViewById(R.id.imgShipping);
        imgDelivery = findViewById(R.id.imgDelivery);
        imgPayment = findViewById(R.id.imgPayment);
        lineShipping = findViewById(R.id.lineShipping);
        lineDelivery = findViewById(R.id.lineDelivery);
        linePayment = findViewById(R.id.linePayment);
        txtHeading = findViewById(R.id.txtHeading);

        prefs = SharedPrefs.getInstance(this);

        // The pager opens on page 0, so the cart step is coloured here instead of waiting for a
        // page scroll event.
        imgCartIndicator.setBackgroundColor(ContextCompat.getColor(this,R.color.red));

        cartViewModel = new ViewModelProvider(this).get(CartViewModel.class);

        setUpViewPager();
    }

    /**
     * The order of addFrag calls fixes the page indexes 0 to 3 that goBack and the goTo methods
     * rely on.
     */
    private void setUpViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new CartFragment(), "CART");
        adapter.addFrag(new BillingFragment(), "BILLING");
        adapter.addFrag(new DeliveryFragment(), "DELIVERY");
        adapter.addFrag(new PaymentFragment(), "PAYMENT");

        // A limit of 4 is above the three pages that lie beyond the current one, so every step
        // fragment stays alive and keeps its entered state when the user steps back.
        viewPager.setOffscreenPageLimit(4);
        // Swiping is off, so page changes only happen through setCurrentItem calls in this class.
        viewPager.setPagingEnabled(false);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
                // The indicator is refreshed from the scroll position. goBack depends on this,
                // because it only changes the page and never calls an indicator method itself.
                if (position == 0) {
                    cartIndicatorCheck();
                } else if (position == 1) {
                    billingIndicatorCheck();
                } else if (position == 2) {
                    deliveryIndicatorCheck();
                } else if (position == 3){
                    paymentIndicatorCheck();
                }
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    public void goToBilling(){
        billingIndicatorCheck();
        viewPager.setCurrentItem(1);
    }

    /**
     * Each indicator method paints the markers and connector lines up to and including its step
     * red and the rest light grey. For example, deliveryIndicatorCheck reddens cart, shipping and
     * delivery and leaves payment grey.
     */
    public void cartIndicatorCheck(){
        imgCartIndicator.setBackgroundColor(ContextCompat.getColor(this,R.color.red));
        lineShipping.setBackgroundColor(ContextCompat.getColor(this,R.color.lightGrey));
        imgShipping.setBackgroundColor(ContextCompat.getColor(this,R.color.lightGrey));
        lineDelivery.setBackgroundColor(ContextCompat.getColor(this,R.color.lightGrey));
        imgDelivery.setBackgroundColor(ContextCompat.getColor(this,R.color.lightGrey));
        linePayment.setBackgroundColor(ContextCompat.getColor(this,R.color.lightGrey));
        imgPayment.setBackgroundColor(ContextCompat.getColor(this,R.color.lightGrey));
        txtHeading.setText("My Cart");
    }

    public void billingIndicatorCheck(){
        lineShipping.setBackgroundColor(ContextCompat.getColor(this,R.color.red));
        imgCartIndicator.setBackgroundColor(ContextCompat.getColor(this,R.color.red));
        imgShipping.setBackgroundColor(ContextCompat.getColor(this,R.color.red));
        lineDelivery.setBackgroundColor(ContextCompat.getColor(this,R.color.lightGrey));
        imgDelivery.setBackgroundColor(ContextCompat.getColor(this,R.color.lightGrey));
        linePayment.setBackgroundColor(ContextCompat.getColor(this,R.color.lightGrey));
        imgPayment.setBackgroundColor(ContextCompat.getColor(this,R.color.lightGrey));
        txtHeading.setText("Billing & Shipping");
    }

    public void deliveryIndicatorCheck(){
        lineShipping.setBackgroundColor(ContextCompat.getColor(this,R.color.red));
        lineDelivery.setBackgroundColor(ContextCompat.getColor(this,R.color.red));
        imgCartIndicator.setBackgroundColor(ContextCompat.getColor(this,R.color.red));
        imgShipping.setBackgroundColor(ContextCompat.getColor(this,R.color.red));
        imgDelivery.setBackgroundColor(ContextCompat.getColor(this,R.color.red));
        linePayment.setBackgroundColor(ContextCompat.getColor(this,R.color.lightGrey));
        imgPayment.setBackgroundColor(ContextCompat.getColor(this,R.color.lightGrey));
        txtHeading.setText("Shipping & Delivery");
    }

    public void paymentIndicatorCheck(){
        lineShipping.setBackgroundColor(ContextCompat.getColor(this,R.color.red));
        lineDelivery.setBackgroundColor(ContextCompat.getColor(this,R.color.red));
        linePayment.setBackgroundColor(ContextCompat.getColor(this,R.color.red));
        imgCartIndicator.setBackgroundColor(ContextCompat.getColor(this,R.color.red));
        imgShipping.setBackgroundColor(ContextCompat.getColor(this,R.color.red));
        imgDelivery.setBackgroundColor(ContextCompat.getColor(this,R.color.red));
        imgPayment.setBackgroundColor(ContextCompat.getColor(this,R.color.red));
        txtHeading.setText("Checkout");
    }

    public void goToDelivery(){
        deliveryIndicatorCheck();
        viewPager.setCurrentItem(2);
    }

    /**
     * Moves back one step at a time, for example from 3 to 2. Only on page 0 does it fall through
     * to onBackPressed and leave the checkout.
     */
    public void goBack(View view) {
        if(viewPager.getCurrentItem()==3){
            viewPager.setCurrentItem(2);
        }else if(viewPager.getCurrentItem()==2){
            viewPager.setCurrentItem(1);
        }else if(viewPager.getCurrentItem()==1){
            viewPager.setCurrentItem(0);
        }else{
            onBackPressed();
        }
    }

    public void goToPayment() {
        paymentIndicatorCheck();
        viewPager.setCurrentItem(3);
    }

    /**
     * The raw response string is handed on as the "confirmation" extra. Finishing here keeps back
     * navigation from returning to a completed checkout.
     */
    public void goToConfirmationPage(String s) {
        Intent intent = new Intent(this, OrderConfirmation.class);
        intent.putExtra("confirmation",s);
        startActivity(intent);
        finish();
    }

    public void moveToBilling() {
        viewPager.setCurrentItem(1);
        billingIndicatorCheck();
    }

    /**
     * The id must be stored before the payment screen starts, because it is only read later when
     * onResume triggers uploadOrder.
     */
    public void navigateToNabilView(String url, String paymentUniqueId){
        this.paymentUniqueId = paymentUniqueId;
        Intent intent = new Intent(this,NabilPaymentActivity.class);
        intent.putExtra("url",url);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // processCheckout(false) is called before uploading so that, once the flag reads false,
        // later resumes do not submit the same order again.
        if (Utility.isCheckout()){
            Utility.processCheckout(false);
            uploadOrder();
        }
    }

    /**
     * Collects the user, the saved addresses, the coupon and the final cart items from SharedPrefs
     * and the view model, then posts them as one JSON object.
     */
    private void uploadOrder() {
        products = new ArrayList<>();
        user = prefs.getUserToken();
        billingAddr = prefs.getBillingAddress();
        shippingAddr = prefs.getShippingAddress();
        List<CartPojo> cart = cartViewModel.getFinalItems();
        for (CartPojo c : cart) {
            // Unit prices are stored as strings and parsed as whole numbers. "1200" becomes 1200,
            // while a value such as "12.5" throws NumberFormatException on the main thread.
            products.add(new ProductsItem(c.getQuantity(), c.getColor(), c.getSize(), c.getProductId(), Integer.parseInt(c.getUnitPrice())));
        }
        int deliveryCharge;
        // An empty saved delivery charge counts as 0. Any other value must parse as an integer.
        if (prefs.getDeliveryCharge().equalsIgnoreCase("")){
            deliveryCharge = 0;
        }
        else deliveryCharge = Integer.parseInt(prefs.getDeliveryCharge());

        // The amount is the grand total plus delivery. For example, a total of 1500 with a charge
        // of 100 gives 1600, with 100 recorded separately as the delivery charge.
        paymentDet = new PaymentDetails(prefs.getGrandTotal() + deliveryCharge, deliveryCharge, 2,paymentUniqueId);
        coupon = prefs.returnCouponDetails();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customer_id",user.getId());
        jsonObject.add("products", new Gson().toJsonTree(products));
        // A missing shipping address marks the order as shipping to the billing address. Gson then
        // writes shipping_address as JSON null.
        jsonObject.addProperty("ship_to_same_address", shippingAddr == null ? 1 : 0);
        jsonObject.add("billing_address", new Gson().toJsonTree(billingAddr));
        jsonObject.add("shipping_address", new Gson().toJsonTree(shippingAddr));
        jsonObject.add("coupon_details", new Gson().toJsonTree(coupon));
        jsonObject.add("payment_details", new Gson().toJsonTree(paymentDet));
        Repository repository = Repository.getInstance();
        layoutProgress.setVisibility(View.VISIBLE);
        // The request runs on the io scheduler, and results are observed on the main thread so the
        // callbacks can touch views and show toasts.
        request = repository.submitCheckout(jsonObject,user.getLoginToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    layoutProgress.setVisibility(View.GONE);
                    JsonObject o = new Gson().fromJson(s,JsonObject.class);
                    // On success a toast is shown before moving to confirmation. Otherwise the
                    // body is re-read as a DeliveryResponse and its first error message is shown.
                    if (o.get("status").getAsInt() == ApiConfig.OK){
                        Toast.makeText(this,"Order Successful",Toast.LENGTH_SHORT).show();
                        goToConfirmationPage(s);
                    }else {
                        Toast.makeText(this, new Gson().fromJson(s,DeliveryResponse.class).getData().getErrors().get(0), Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> {
                    // Network or parsing failures hide the progress overlay and show the
                    // throwable's localized message, leaving the user on the current step.
                    layoutProgress.setVisibility(View.GONE);
                    Toast.makeText(this, throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                });
    }
}
