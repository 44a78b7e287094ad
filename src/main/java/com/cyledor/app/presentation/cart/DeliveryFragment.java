/*
 * Shows the selected cart items for the delivery step, totals them, and handles the coupon and
 * proceed-to-pay actions raised from the list adapter. The cart list comes from the
 * activity-scoped CartViewModel and is observed only after the fragment first becomes visible.
 * Each emission rebuilds the adapter and recomputes the grand total from the selected items. A
 * coupon request to the repository replaces that total with the discounted subtotal. Proceeding to
 * payment stores the coupon and the selected products in SharedPrefs, where the payment step reads
 * them.
 */
package com.cyledor.app.presentation.cart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyledor.app.R;
import com.cyledor.app.db.CartViewModel;
import com.cyledor.app.model.applyCoupon.ApplyCouponResponse;
import com.cyledor.app.model.cart.CartPojo;
import com.cyledor.app.model.checkout.CouponDetails;
import com.cyledor.app.model.checkout.ProductsItem;
import com.cyledor.app.model.login.SpecialCard;
import com.cyledor.app.model.user.User;
import com.cyledor.app.presentation.cart.adapter.DeliveryAdapter;
import com.cyledor.app.repository.ApiConfig;
import com.cyledor.app.repository.Repository;
import com.cyledor.app.repository.SharedPrefs;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DeliveryFragment extends Fragment {


    private DeliveryAdapter deliveryAdapter;
    private SharedPrefs prefs;
    private User user;
    /**
     * Last successful coupon response, or null when no coupon is in effect; proceedToPayment turns
     * it into the saved CouponDetails.
     */
    private ApplyCouponResponse couponResponse;
    private SpecialCard specialCard;
    private int isDiscountApplied;
    private RecyclerView deliveryRecyclerView;
    private CartViewModel cartViewModel;
    /**
     * Subscription of the latest coupon request, disposed with the view.
     */
    Disposable request;
    private LinearLayoutCompat layoutProgress;
    /**
     * Sum of selected items before delivery, later replaced by the discounted subtotal once a
     * coupon succeeds.
     */
    private int total = 0;
    private int discount = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_delivery, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These prefs values are read once per view creation, so later changes to them are not
        // seen until the view is rebuilt.
        prefs = SharedPrefs.getInstance(requireContext());
        specialCard = prefs.getSpecialCard();
        isDiscountApplied = prefs.getDiscountCardHolder();
        user = prefs.getUserToken();
        // Scoped to the activity, so this fragment shares one CartViewModel instance with the
        // other checkout screens hosted there.
        cartViewModel = new ViewModelProvider(requireActivity()).get(CartViewModel.class);

        deliveryRecyclerView = view.findViewById(R.id.rv_delivery);
        deliveryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        layoutProgress = view.findViewById(R.id.layoutProgress);


    }


    private boolean _hasLoadedOnce = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(true);
        // isVisible() is true only while the fragment is added and its view is attached, so
        // getViewLifecycleOwner() below has a view lifecycle to return.
        if(this.isVisible() && isVisibleToUser) {

            if(!_hasLoadedOnce){

                // Tied to the view lifecycle, so the observer is removed when the view is
                // destroyed.
                cartViewModel.getCartItems().observe(getViewLifecycleOwner(), new Observer<List<CartPojo>>() {
                    @Override
                    public void onChanged(List<CartPojo> cartPojos) {

                        // A fresh adapter is built on every emission, and its callbacks capture
                        // this emission's list, so payment always uses the latest cart contents.
                        deliveryAdapter = new DeliveryAdapter(cartPojos, requireContext(), new DeliveryAdapter.DeliveryCallback() {
                            @Override
                            public void onCouponApplied(String coupon, String total, AppCompatTextView moneyText) {

                                applyCoupon(coupon, total, moneyText);

                            }

                            @Override
                            public void onProceedToPay() {
                                proceedToPayment(cartPojos);
                            }

                            @Override
                            public void moveToBillingShipping() {
                                ((BillingAndShippingActivity) getActivity()).moveToBilling();
                            }
                        });

                        deliveryRecyclerView.setAdapter(deliveryAdapter);

                        // Cleared first because each emission sums the list from scratch rather
                        // than adding to an earlier result.
                        total = 0;
                        discount = 0;
                        // The rebuilt list shows no coupon, so none is kept for the checkout.
                        couponResponse = null;

                        for (CartPojo pojo: cartPojos){

                            if (pojo.isSelected()){

                                // Example: selected items 2 × 500 and 1 × 300 give 1000, then
                                // 1300. Saving inside the loop leaves the full sum as the stored
                                // value. If nothing is selected, no grand total is saved.
                                total += (pojo.getQuantity() * pojo.getDiscountedPrice());
                                prefs.saveGrandTotal(total);


                            }
                        }

                        deliveryAdapter.setGrandTotal(total);

                    }
                });

                _hasLoadedOnce = false;
            }
        }
    }

    private void proceedToPayment(List<CartPojo> cartPojos) {
        ((BillingAndShippingActivity)getActivity()).goToPayment();
        // Saving null in the other branch clears any coupon stored by an earlier checkout.
        if (couponResponse != null){
            // The (int) cast drops any fraction of the discount amount before it is stored.
            CouponDetails couponDetails = new CouponDetails(((int) couponResponse.getData().getCouponDetails().getDiscountAmount()), couponResponse.getData().getCouponDetails().getCode(), couponResponse.getData().getCouponDetails().getId(), couponResponse.getData().getCouponDetails().getTitle());
            prefs.saveCouponDetails(couponDetails);
        }
        else prefs.saveCouponDetails(null);


        ArrayList<ProductsItem> productsItemArrayList = new ArrayList<>();

        for (CartPojo pojo: cartPojos){

            if (pojo.isSelected()) {

                // The unit price is stored as a string and must parse as a whole number here.
                ProductsItem productsItem = new ProductsItem(pojo.getQuantity(), pojo.getColor(), pojo.getSize(), pojo.getProductId(), Integer.parseInt(pojo.getUnitPrice()));
                productsItemArrayList.add(productsItem);
            }
        }

        // The payment step reads this list back from prefs.
        prefs.saveOrderProducts(productsItemArrayList);
    }

    private void applyCoupon(String coupon, String total, AppCompatTextView resultPrice) {

        // Hidden again in both the success and the error callback.
        layoutProgress.setVisibility(View.VISIBLE);
        // The network call runs on the io scheduler, and its result is delivered on the main
        // thread so the toast and TextView can be updated.
        request = Repository.getInstance().applyCouponApi(coupon, total, user.getLoginToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    layoutProgress.setVisibility(View.GONE);

                    JsonObject jsonObject = new Gson().fromJson(json, JsonObject.class);
                    // The label is turned into a number: "NPR 1500" becomes "  1500", which trims
                    // to "1500" and parses to 1500.
                    int subTotal = Integer.parseInt(total.replace("NPR", " ").trim());

                        if (jsonObject.get("status").getAsInt() == ApiConfig.OK){

                            couponResponse = new Gson().fromJson(jsonObject, ApplyCouponResponse.class);
                            Toast.makeText(requireContext(), "Coupon Applied Successfully", Toast.LENGTH_SHORT).show();
                            // Example: a subtotal of 1500 with a discount of 200 stores 1300.
                            this.total = subTotal - ((int) couponResponse.getData().getCouponDetails().getDiscountAmount());

                        }
                        else {
                            Toast.makeText(requireContext(), jsonObject.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                            couponResponse = null;
                            this.total = subTotal - 0;
                        }

                    // The delivery charge is kept as a string, and an empty value counts as 0.
                    int delivery = prefs.getDeliveryCharge().isEmpty() ? 0 : Integer.parseInt(prefs.getDeliveryCharge());
                    // Continuing the example with a delivery charge of 100, the label shows "NPR
                    // 1400", while the saved grand total stays at 1300 without delivery.
                    resultPrice.setText("NPR " + (this.total + delivery));
                    prefs.saveGrandTotal(this.total);
                }, throwable -> {
                    // Network or parsing failures only show a message; the total and
                    // couponResponse keep their previous values.
                    layoutProgress.setVisibility(View.GONE);
                    Toast.makeText(requireContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                });



    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing here stops a pending coupon response from touching views that no longer exist.
        if (request != null) request.dispose();
    }

}
