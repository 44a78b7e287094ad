/*
 * Completes checkout by one of three routes chosen with a button: a direct order (orderType 1), a
 * card payment through requestNabilApi (orderType 2), or the eSewa SDK (orderType 3). Every route
 * first passes checkEmailVerification, which loads the saved billing and shipping addresses and
 * sends unverified or inactive users to EmailVerification instead. The direct route and a
 * successful eSewa result both end in uploadOrder. That method builds the checkout JSON from the
 * final cart items and from the grand total, delivery charge and coupon that earlier steps stored
 * in SharedPrefs. A random payment id is created when the view is built and is reused across card
 * and eSewa attempts.
 */
package com.cyledor.app.presentation.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.esewa.android.sdk.payment.ESewaConfiguration;
import com.esewa.android.sdk.payment.ESewaPayment;
import com.esewa.android.sdk.payment.ESewaPaymentActivity;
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
import com.cyledor.app.model.user.User;
import com.cyledor.app.presentation.ui.auth.EmailVerification;
import com.cyledor.app.repository.ApiConfig;
import com.cyledor.app.repository.Repository;
import com.cyledor.app.repository.SharedPrefs;
import com.cyledor.app.utils.MyApplication;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class PaymentFragment extends Fragment {

    private AppCompatButton btnOrder, btnCredit, btnEsewa, creditCancel, creditConfirm;

    private SharedPrefs prefs;
    private BillingAddress billingAddr;
    private ShippingAddress shippingAddr;
    private CartViewModel cartViewModel;
    private LinearLayoutCompat layoutProgress;
    private Disposable request;
    private User user;
    private ArrayList<ProductsItem> products;
    /**
     * 1 = direct order, 2 = card, 3 = eSewa; this value picks the route and is also sent in
     * PaymentDetails.
     */
    private int orderType = 1;
    private CouponDetails coupon;
    private PaymentDetails paymentDet;
    /**
     * Id shared by the card and eSewa requests and the uploaded PaymentDetails; null for a direct
     * order.
     */
    private String paymentUniqueId = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(requireContext()).inflate(R.layout.layout_payment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cartViewModel = new ViewModelProvider(requireActivity()).get(CartViewModel.class);
        prefs = SharedPrefs.getInstance(MyApplication.getAppContext());
        btnOrder = view.findViewById(R.id.btnOrder);
        btnEsewa = view.findViewById(R.id.btnEsewa);
        layoutProgress = view.findViewById(R.id.layoutProgress);

        btnOrder.setOnClickListener(view1 -> {
            // A direct order carries no payment id, so any previous id is dropped.
            paymentUniqueId = null;
            orderType = 1;
            checkEmailVerification();

        });

        btnEsewa.setOnClickListener(v -> {
            // An existing id is kept, so a retry reuses it; after a direct-order tap cleared it, a
            // new one is generated.
            if (paymentUniqueId == null) generatePaymentUniqueId();
            orderType = 3;
            checkEmailVerification();
        });

        btnCredit = view.findViewById(R.id.btnCredit);
        btnCredit.setOnClickListener(v -> {

            if (paymentUniqueId == null) generatePaymentUniqueId();
            orderType = 2;
            checkEmailVerification();

        });

        creditCancel = view.findViewById(R.id.creditCancel);
        creditCancel.setOnClickListener(v -> {

            // Cancel swaps the payment-details panel back to the selection panel.
            view.findViewById(R.id.layoutPaymentDetails).setVisibility(View.GONE);
            view.findViewById(R.id.layoutPaymentSel).setVisibility(View.VISIBLE);

        });

        creditConfirm = view.findViewById(R.id.creditConfirm);
        creditConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Generated up front so the first card or eSewa tap already has an id.
        generatePaymentUniqueId();

    }

    private void checkEmailVerification() {
        // The addresses are loaded here, before any route runs, because launchNabilPayment and
        // uploadOrder read these fields.
        billingAddr = prefs.getBillingAddress();
        shippingAddr = prefs.getShippingAddress();
        // A missing or empty verification time, or an inactive account, opens EmailVerification
        // and starts no payment, so the user has to tap again afterwards.
        if ((prefs.getUserToken().getEmailVerifiedAt() == null || prefs.getUserToken().getEmailVerifiedAt().isEmpty()) || prefs.getUserToken().getActive() == 0) {
            requireActivity().startActivity(new Intent(getActivity(), EmailVerification.class));
        } else {

            if (orderType == 1) {
                uploadOrder();
            } else if (orderType == 3) {
                launchEsewa();
            } else {
                launchNabilPayment();
            }

        }
    }

    private void launchNabilPayment() {
        layoutProgress.setVisibility(View.VISIBLE);
        // The amount is the grand total plus the delivery charge, for example 1300 + 100 = 1400.
        // The billing address must already be saved, because its email and phone are sent.
        request =  Repository.getInstance().requestNabilApi(paymentUniqueId, prefs.getGrandTotal() + (prefs.getDeliveryCharge().equalsIgnoreCase("") ? 0 : Integer.parseInt(prefs.getDeliveryCharge())), prefs.getUserToken().getLoginToken(), billingAddr.getBillEmail(), billingAddr.getBillPhone())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {

                    layoutProgress.setVisibility(View.GONE);
                    JsonObject jsonObject = new Gson().fromJson(json, JsonObject.class);
                    if (jsonObject.get("status").getAsInt() == ApiConfig.OK){
                        // The redirect_url from data is passed on together with the payment id, so
                        // the activity's page can be matched to this payment.
                        redirectToNabilPaymentUrl(jsonObject.get("data").getAsJsonObject().get("redirect_url").getAsString());

                    }
                    else Toast.makeText(requireContext(), jsonObject.get("message").getAsString(), Toast.LENGTH_SHORT).show();

                }, throwable -> {
                    layoutProgress.setVisibility(View.GONE);
                    Toast.makeText(requireContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                });
    }

    private void redirectToNabilPaymentUrl(String url) {

        ((BillingAndShippingActivity)getActivity()).navigateToNabilView(url, paymentUniqueId);
    }

    private void launchEsewa() {

        try {

                ESewaConfiguration eSewaConfiguration = new ESewaConfiguration()
                        .clientId("NhsABRESSyoMERcKGBNTOxMNS1MpAwVdUSspSDY2WjI7LjcpJDw=")
                        .secretKey("BhwIWQoHBgYQEQpLEhIWHARXFhcO")
                        .environment("live");

                // The amount is sent as a string such as "1400", the product id is "STORE" plus
                // the payment id, for example "STORE123456", and the payment id itself is used as
                // the product name.
                ESewaPayment eSewaPayment = new ESewaPayment(
                        (prefs.getGrandTotal() + (prefs.getDeliveryCharge().equalsIgnoreCase("") ? 0 : Integer.parseInt(prefs.getDeliveryCharge()))+""),
                        "STORE"+paymentUniqueId,
                        paymentUniqueId,
                        "https://shop.example/api/v3/payment/confirmation");

                Intent intent = new Intent(requireActivity(), ESewaPaymentActivity.class);
                intent.putExtra("com.esewa.android.sdk.config", eSewaConfiguration);
                intent.putExtra("com.esewa.android.sdk.payment", eSewaPayment);
                // The code 100 is what onActivityResult matches to recognise the eSewa result.
                startActivityForResult(intent, 100);

            } catch (Exception e) {

            }
    }

    private void generatePaymentUniqueId() {

            // nextInt(999999999) yields 0 to 999999998, written as a decimal string of up to nine
            // digits with no padding.
            paymentUniqueId = new SecureRandom().nextInt(999999999)+"";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {

            // Only a successful result with data submits the order, and orderType still holds 3
            // from the tap, so PaymentDetails records eSewa.
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                try {
                    String message = data.getStringExtra("com.esewa.android.sdk.paymentConfirmation");
                    Log.i("Payment Proof", "Proof of Payment "+message);
                    Toast.makeText(requireContext(), "SUCCESSFUL PAYMENT", Toast.LENGTH_SHORT).show();
                    uploadOrder();

                } catch (Exception e) {
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancellation only shows a message; no order is uploaded.
                try {
                    Toast.makeText(requireContext(), "Canceled By User", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            } else if (resultCode == 2) {
                if (data == null) {
                    return;
                }
                // For result code 2 the confirmation is only logged, and no order is submitted.
                String s = data.getStringExtra("com.esewa.android.sdk.paymentConfirmation");
                Log.i("Payment Proof", "Proof of Payment "+s);

            }


        }

    }

    private void uploadOrder(){

        products = new ArrayList<>();
        user = prefs.getUserToken();

        // Products come from getFinalItems(), and each one is priced by its discounted price.
        List<CartPojo> cartItems = cartViewModel.getFinalItems();
        for (CartPojo pojo: cartItems){

            ProductsItem productsItem = new ProductsItem(pojo.getQuantity(), pojo.getColor(), pojo.getSize(), pojo.getProductId(), pojo.getDiscountedPrice());
            products.add(productsItem);

        }

        int fee = prefs.getDeliveryCharge().equalsIgnoreCase("") ? 0 : Integer.parseInt(prefs.getDeliveryCharge());

        // The total is the delivery fee plus the stored grand total, for example 100 + 1300 =
        // 1400, and the fee is also sent on its own.
        paymentDet = new PaymentDetails(fee + prefs.getGrandTotal(), fee, orderType, paymentUniqueId);

        // This is the value stored by the delivery step; when it is null, Gson writes
        // coupon_details as a JSON null.
        coupon = prefs.returnCouponDetails();




        JsonObject checkoutObject = new JsonObject();
        checkoutObject.addProperty("customer_id", user.getId());
        checkoutObject.add("products", new Gson().toJsonTree(products));
        // 1 means no shipping address was saved, so the billing address is also used for shipping.
        checkoutObject.addProperty("ship_to_same_address", (shippingAddr == null ? 1 : 0));
        checkoutObject.add("billing_address", new Gson().toJsonTree(billingAddr));
        checkoutObject.add("shipping_address", new Gson().toJsonTree(shippingAddr));
        checkoutObject.add("coupon_details", new Gson().toJsonTree(coupon));
        checkoutObject.add("payment_details", new Gson().toJsonTree(paymentDet));

        Repository repository = Repository.getInstance();

        layoutProgress.setVisibility(View.VISIBLE);
        request = repository.submitCheckout(checkoutObject, user.getLoginToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    layoutProgress.setVisibility(View.GONE);

                    JsonObject jsonObject = new Gson().fromJson(json, JsonObject.class);
                    // On success the raw response string is passed to the activity to build the
                    // confirmation page.
                    if (jsonObject.get("status").getAsInt() == ApiConfig.OK){
                        Toast.makeText(requireContext(), "Order Successful", Toast.LENGTH_SHORT).show();

                        ((BillingAndShippingActivity)getActivity()).goToConfirmationPage(json);

                    }else {

                        // Any other status is read as a DeliveryResponse, and its first error is
                        // shown, so the errors list must not be empty.
                        DeliveryResponse errorResponse = new Gson().fromJson(json, DeliveryResponse.class);
                        Toast.makeText(requireContext(), errorResponse.getData().getErrors().get(0), Toast.LENGTH_SHORT).show();
                    }

                }, throwable -> {
                    layoutProgress.setVisibility(View.GONE);
                    Toast.makeText(requireContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops a pending response from updating a destroyed view.
        if (request != null) request.dispose();
    }

}
