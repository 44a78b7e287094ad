/*
 * Shows the cart held by an activity-scoped CartViewModel and keeps a local list that is refilled
 * on every emission. After each emission it recomputes the grand total of selected items and the
 * discount shown. Item edits from the adapter, select-all taps and confirmed swipe deletes all go
 * back to the view model, and the observer then redraws the screen. Prices depend on the
 * discount-card flag and the SpecialCard percentage in SharedPrefs. Checkout needs at least one
 * selected item; it writes each selected item's final unit price before asking the host activity
 * to open billing.
 */
package com.cyledor.app.presentation.cart;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyledor.app.R;
import com.cyledor.app.db.CartViewModel;
import com.cyledor.app.model.cart.CartPojo;
import com.cyledor.app.model.login.SpecialCard;
import com.cyledor.app.presentation.ProductDetailsActivity;
import com.cyledor.app.presentation.cart.adapter.CartAdapter;
import com.cyledor.app.repository.SharedPrefs;
import com.cyledor.app.utils.CustomSnackBar;
import com.cyledor.app.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class CartFragment extends Fragment {
    private RecyclerView cartRecyclerView;
    /**
     * A single list instance that is cleared and refilled in place, so the adapter built on it
     * sees new contents after notifyDataSetChanged.
     */
    private List<CartPojo> cartItems;
    private CartAdapter adapter;
    /**
     * Set by deletes, quantity changes and check changes to the row that was last acted on.
     */
    private int currentPosition;
    private AppCompatTextView grandTotal, noCartText, discountPrice, txtDiscount;
    private AppCompatButton btnCheckout;
    private CartViewModel cartViewModel;
    private AppCompatCheckBox checkAll;
    private SharedPrefs sharedPrefs;

    public CartFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cart_items, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sharedPrefs = SharedPrefs.getInstance(getActivity());
        noCartText = view.findViewById(R.id.noCartText);
        cartRecyclerView = view.findViewById(R.id.cartRecyclerView);
        btnCheckout = view.findViewById(R.id.btnCheckout);
        grandTotal = view.findViewById(R.id.grandTotal);
        checkAll = view.findViewById(R.id.checkAll);
        discountPrice = view.findViewById(R.id.discountPrice);
        txtDiscount = view.findViewById(R.id.txtDiscount);

        // Scoped to the activity, so any fragment of the same activity that asks for CartViewModel
        // gets this same instance.
        cartViewModel = new ViewModelProvider(requireActivity()).get(CartViewModel.class);
        // Selecting or clearing the box applies to every item in the cart. Only a tap does this, so
        // the box following the items in updateTotalValue changes none of them.
        checkAll.setOnClickListener(compoundButton -> {
            boolean b = checkAll.isChecked();
            if (b) {
                cartViewModel.updateAllSelected(b);
            } else {
                cartViewModel.updateAllSelected(b);
            }
        });

        btnCheckout.setOnClickListener(view1 -> {
            goToBilling();
        });

        cartRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));

        cartViewModel.getCartItems().observe(getViewLifecycleOwner(), new Observer<List<CartPojo>>() {
            @Override
            public void onChanged(List<CartPojo> cartPojos) {
                // The list is replaced wholesale on each emission rather than merged, so it always
                // mirrors the view model's latest list.
                cartItems.clear();
                cartItems.addAll(cartPojos);
                noCartText.setVisibility(cartItems.isEmpty() ? View.VISIBLE : View.GONE);

                // The adapter is built lazily. setupAdapter skips an empty list, so the first
                // non-empty emission is the one that creates it.
                if (adapter == null) setupAdapter();
                else adapter.notifyDataSetChanged();
                updateTotalValue(cartItems);
            }
        });

        cartItems = new ArrayList<>();

        // Drag flags of 0 disable reordering, and only a right swipe removes a row.
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                View dialogView = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.dialog_option_pop_up, null);
                builder.setView(dialogView);

                AppCompatTextView dialogText = dialogView.findViewById(R.id.dialogText);
                AppCompatButton btnAccept = dialogView.findViewById(R.id.btnAccept);
                AppCompatButton btnCancel = dialogView.findViewById(R.id.btnCancel);

                btnAccept.setText("Yes, Delete");
                btnCancel.setText("Cancel");

                dialogText.setText("Are you sure you want to delete this item ?");

                final AlertDialog dialog = builder.create();
                dialog.setCancelable(false);

                btnAccept.setOnClickListener(view -> {
                    dialog.dismiss();
                    new CustomSnackBar(cartRecyclerView, "Item deleted.");
                    // The position is read when Yes is tapped, not when the swipe happened, and it
                    // indexes the local list to find the id to delete.
                    int position = viewHolder.getAdapterPosition();
                    if (cartItems.size() > 0) {
                        cartViewModel.deleteCartItem(cartItems.get(position).getId());
                        currentPosition = position;
                    }

                });

                btnCancel.setOnClickListener(view -> {
                    dialog.dismiss();
                    // rebuild the list so the swiped row comes back
                    setupAdapter();
                });

                dialog.show();

            }
        };

        new ItemTouchHelper(callback).attachToRecyclerView(cartRecyclerView);
        // A flag of 0 hides the discount row. INVISIBLE keeps the row's space in the layout.
        if (sharedPrefs.getDiscountCardHolder() == 0) {
            txtDiscount.setVisibility(View.INVISIBLE);
            discountPrice.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * With an empty list no adapter is set and the empty text is shown, which leaves adapter null
     * so a later emission tries again.
     */
    private void setupAdapter() {
        if (cartItems.size() > 0) {
            adapter = new CartAdapter(cartItems, new CartAdapter.CartCallback() {
                @Override
                public void onItemUpdated(int position, int id, int val) {
                    // Quantities below 1 are refused with a toast, so a row cannot reach zero.
                    // Removing an item goes through the swipe instead.
                    if (val < 1) {
                        Toast.makeText(requireContext(), "Min cart item selected.", Toast.LENGTH_SHORT).show();
                    } else {
                        cartViewModel.updateCartQty(val, id);
                        // The total is recomputed from cartItems as it is held now; the view
                        // model's next emission recomputes it again.
                        updateTotalValue(cartItems);
                        currentPosition = position;
                    }
                }

                @Override
                public void onItemChecked(int position, int id, boolean value) {
                    cartViewModel.updateCheckedItem(id, value);
                    currentPosition = position;
                }

                @Override
                public void onImageClicked(String slug) {
                    Intent intent = new Intent(requireActivity(), ProductDetailsActivity.class);
                    intent.putExtra("ProductSlug", slug);
                    requireActivity().startActivity(intent);
                }

                @Override
                public void updateDiscountedPrice(float value, int productId) {}
            });
            cartRecyclerView.setAdapter(adapter);
        } else {
            noCartText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For card holders the card price is original × (1 − percentage/100). For example, an original
     * of 1000 with 10% gives 900. If the listed unit price is 850, it is lower and is charged, and
     * no discount is counted. If it is 950, the 900 is charged and quantity × 100 is added to the
     * discount. A unit price of 0 keeps 900 but adds no discount. For others, the unit price is
     * charged and the discount is quantity × (original − unit).
     */
    private void updateTotalValue(List<CartPojo> value) {
        int totalPrice = 0;
        float unitTotalPrice;
        float discountedVal = 0;
        int containSelected = 0;

        SpecialCard record = sharedPrefs.getSpecialCard();
        int isDiscounter = sharedPrefs.getDiscountCardHolder();

        for (CartPojo pojo : value) {

            if (isDiscounter == 1) {
                // card holders pay the card price unless the listed unit price is already lower
                unitTotalPrice = pojo.getOriginalPrice() - (((float) record.getDiscountPercentage() / 100) * pojo.getOriginalPrice());
                if (Float.parseFloat(pojo.getUnitPrice()) != 0) {
                    if (unitTotalPrice > Float.parseFloat(pojo.getUnitPrice())) {
                        unitTotalPrice = Float.parseFloat(pojo.getUnitPrice());
                    } else
                        discountedVal += pojo.getQuantity() * (pojo.getOriginalPrice() - unitTotalPrice);
                }
            } else {
                unitTotalPrice = Float.parseFloat(pojo.getUnitPrice());
                discountedVal += pojo.getQuantity() * (pojo.getOriginalPrice() - unitTotalPrice);
            }
            if (pojo.isSelected()) {
                // Compound assignment into an int narrows the float product. For example, quantity
                // 2 at 99.5 adds 199, and a total of 10 plus 0.5 × 3 becomes 11.
                totalPrice += pojo.getQuantity() * unitTotalPrice;
                containSelected++;
            }
        }
        // The select-all box is checked exactly while every item is selected.
        checkAll.setChecked(containSelected == value.size());
        grandTotal.setText("NRs. " + totalPrice);
        discountPrice.setText("NRs. " + discountedVal);

    }

    /**
     * Selection is counted on the local list; the cast assumes a BillingAndShippingActivity host.
     */
    public void goToBilling() {
        if (returnCheckedItems() > 0) {
            calculateDiscountedValueDatas(cartItems);
            BillingAndShippingActivity activity = (BillingAndShippingActivity) getActivity();
            activity.goToBilling();
        } else {
            new CustomSnackBar(cartRecyclerView, "No items selected");
        }
    }

    /**
     * Uses the same card-price rule as updateTotalValue, but only for selected items, and stores
     * each item's resulting unit price in the view model for later steps.
     */
    private void calculateDiscountedValueDatas(List<CartPojo> value) {
        float unitTotalPrice;

        SpecialCard record = sharedPrefs.getSpecialCard();
        int isDiscounter = sharedPrefs.getDiscountCardHolder();
        for (CartPojo pojo : value) {
            if (isDiscounter == 1) {
                unitTotalPrice = pojo.getOriginalPrice() - (((float) record.getDiscountPercentage() / 100) * pojo.getOriginalPrice());

                if (Float.parseFloat(pojo.getUnitPrice()) != 0) {
                    if (unitTotalPrice > Float.parseFloat(pojo.getUnitPrice())) {
                        unitTotalPrice = Float.parseFloat(pojo.getUnitPrice());
                    }
                }
            } else {
                unitTotalPrice = Float.parseFloat(pojo.getUnitPrice());
            }
            if (pojo.isSelected()) {
                cartViewModel.updateDiscountedPrice(unitTotalPrice, pojo.getId());
            }
        }
    }

    /**
     * Counts the items whose selected flag is set, from the list as of the last emission.
     */
    private int returnCheckedItems() {
        int count = 0;
        for (CartPojo pojo : cartItems) {
            if (pojo.isSelected()) {
                count++;
            }
        }
        return count;
    }
}
