/*
 * Lists cart lines from a shared list and turns taps on a row into CartCallback calls: toggling
 * selection, raising or lowering quantity, and opening the product by slug. The adapter never
 * edits the list itself. The owner changes it and triggers a rebind. Each bind prices the row from
 * SharedPrefs. For a discount-card holder, the card percentage is taken off the original price,
 * and the lower of that and the unit price is shown, with a badge when the card price wins.
 */
package com.cyledor.app.presentation.cart.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyledor.app.R;
import com.cyledor.app.model.cart.CartPojo;
import com.cyledor.app.model.login.SpecialCard;
import com.cyledor.app.repository.HTTPRequestHandler;
import com.cyledor.app.repository.SharedPrefs;
import com.cyledor.app.utils.MyApplication;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartHolder> {

    private final CartCallback callback;
    /**
     * Preferences are read again on every bind, so a change to card status or percentage shows on
     * the next rebind.
     */
    private SharedPrefs sharedPrefs = SharedPrefs.getInstance(MyApplication.getAppContext());
    float discount = 0f;
    /**
     * Held by reference, not copied, so changes the owner makes to this list show up after a
     * notify call.
     */
    private List<CartPojo> datas;
    private HTTPRequestHandler httpRequestHandler;

    public CartAdapter(List<CartPojo> cartList, CartCallback callback) {
        this.datas = cartList;
        this.httpRequestHandler = HTTPRequestHandler.getInstance();
        this.callback = callback;
    }


    @NonNull
    @Override
    public CartHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.cart_item, parent, false);
        return new CartHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CartHolder holder, int position) {
        CartPojo cartPojo = datas.get(position);
        holder.bindView(cartPojo);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives each row its own type, so RecyclerView only
        // reuses a holder for the same position.
        return position;
    }

    class CartHolder extends RecyclerView.ViewHolder {
        private CheckBox checkItem;
        private AppCompatTextView productName, unitPrice, quantity, txtProductSku, txtSize, discountCardApplied;
        private AppCompatImageView imgPlus, imgMinus, imgProduct;
        private AppCompatImageView imgColor;

        public CartHolder(View itemView) {
            super(itemView);
            checkItem = itemView.findViewById(R.id.checkItem);
            productName = itemView.findViewById(R.id.txtProductName);
            unitPrice = itemView.findViewById(R.id.unitPrice);
            quantity = itemView.findViewById(R.id.txtQuantity);
            imgPlus = itemView.findViewById(R.id.imgPlus);
            imgMinus = itemView.findViewById(R.id.imgMinus);
            imgProduct = itemView.findViewById(R.id.imgProduct);
            txtProductSku = itemView.findViewById(R.id.txtProductSku);
            imgColor = itemView.findViewById(R.id.imgColor);
            txtSize = itemView.findViewById(R.id.txtSize);
            discountCardApplied = itemView.findViewById(R.id.discountCardApplied);

            checkItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The new checked state is the inverse of the model flag, not the CheckBox
                    // state; the row only shows the change after the owner updates the model and
                    // rebinds. A row being removed or animated has no position and is left alone.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Sends the row's position and id with the opposite of its current model flag.
                    if (!datas.get(getAdapterPosition()).isSelected()) {
                        callback.onItemChecked(getAdapterPosition(), datas.get(getAdapterPosition()).getId(), true);
                    } else {
                        callback.onItemChecked(getAdapterPosition(), datas.get(getAdapterPosition()).getId(), false);
                    }
                }
            });
        }

        /**
         * Fills the row and sets fresh listeners; the click handlers capture this cart object, so
         * they act on its values as they were at bind time.
         */
        void bindView(final CartPojo cart) {
            final SpecialCard specialCard = sharedPrefs.getSpecialCard();
            float price;
            discountCardApplied.setVisibility(View.GONE);
            // A value of 1 marks a discount-card holder; any other value shows the unit price
            // unchanged.
            if (sharedPrefs.getDiscountCardHolder() == 1) {

                // Example: original price 1000 at 10 percent gives 1000 - 0.10 * 1000 = 900;
                // dividing by 100f keeps the fraction.
                price = cart.getOriginalPrice() - ((specialCard.getDiscountPercentage() / 100f) * cart.getOriginalPrice());

                // A unit price of 0 means the card price is used outright, with the badge.
                if (Float.parseFloat(cart.getUnitPrice()) != 0) {
                    // With unit price 950, the card price 900 is lower and is shown. With 850, the
                    // unit price is shown and no badge appears.
                    if (price < Float.parseFloat(cart.getUnitPrice())) {
                        // Adds the saving to the adapter-wide total: 1000 - 900 = 100 in the
                        // example.
                        discount += cart.getOriginalPrice() - price;
                        discountCardApplied.setVisibility(View.VISIBLE);
                    } else {
                        price = Float.parseFloat(cart.getUnitPrice());
                    }
                } else {
                    discount += cart.getOriginalPrice() - price;
                    discountCardApplied.setVisibility(View.VISIBLE);
                }
            } else {
                price = Float.parseFloat(cart.getUnitPrice());
            }
            productName.setText(cart.getName());
            // The price is a float, so the text carries its decimal form, e.g. "NRs. 900.0".
            unitPrice.setText("NRs. " + price);
            quantity.setText("" + cart.getQuantity());
            txtProductSku.setText(cart.getSku());
            Picasso.get().load("https://www.storefront.example/storage/products/" + cart.getSlug() + "/thumbs/thumb_" + cart.getImage()).into(imgProduct);
            txtSize.setText(cart.getSize());
            // The color string must be a form Color.parseColor accepts, such as "#RRGGBB";
            // anything else throws IllegalArgumentException during bind.
            imgColor.setBackgroundColor(Color.parseColor(cart.getColor()));

            imgProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onImageClicked(cart.getSlug());
                }
            });

            imgPlus.setOnClickListener(view -> {
                int newQuantity = cart.getQuantity() + 1;
                // Example: with 5 available and quantity 5, the new value 6 exceeds stock, so only
                // the toast appears and no update is sent.
                if (cart.getQtyAvailable() >= newQuantity)
                    callback.onItemUpdated(getAdapterPosition(), cart.getId(), newQuantity);
                else
                    Toast.makeText(MyApplication.getAppContext(), "Max quantity selected.", Toast.LENGTH_SHORT).show();
            });

            imgMinus.setOnClickListener(view -> {
                // No lower bound is checked here; from quantity 1 this sends 0, and the callback
                // decides what that means.
                callback.onItemUpdated(getAdapterPosition(), cart.getId(), cart.getQuantity() - 1);
            });
            // After every bind the CheckBox mirrors the model flag, replacing whatever state the
            // tap itself gave it.
            if (cart.isSelected()) {
                checkItem.setChecked(true);
            } else {
                checkItem.setChecked(false);
            }
        }
    }

    public interface CartCallback {
        void onItemChecked(int adapterPosition, int id, boolean isChecked);

        void onItemUpdated(int adapterPosition, int id, int updatedQuantity);

        void onImageClicked(String slug);

        void updateDiscountedPrice(float discount, int position);
    }
}
