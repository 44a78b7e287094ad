/*
 * Shows a category's products as rows, each with a Picasso thumbnail, title, NPR price text and a
 * sold-out marker. The list passed to the constructor is read directly for the item count and for
 * binding. Binding the final position calls the bottom-reached listener, which is given through
 * setOnBottomReachedListener and is not null-checked before that call. A tap on a row hands its
 * DataItem to the ItemsCallback.
 */
package com.cyledor.app.presentation.ui.categories;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyledor.app.R;
import com.cyledor.app.model.categoryproducts.DataItem;
import com.cyledor.app.utils.OnBottomReachedListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CategoryItemsAdapter extends RecyclerView.Adapter<CategoryItemsAdapter.ViewHolder> {

    /**
     * Held as passed in, with no copy, so changes the caller makes to this list are what later
     * binds and counts read.
     */
    List<DataItem> categoryItems;
    ItemsCallback itemsCallback;
    private OnBottomReachedListener onBottomReachedListener;

    public CategoryItemsAdapter(List<DataItem> categoryItems, ItemsCallback itemsCallback) {
        this.categoryItems = categoryItems;
        this.itemsCallback = itemsCallback;
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    @NonNull
    @Override
    public CategoryItemsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.products_item, parent, false);
        return new CategoryItemsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // With 20 items this fires when position 19 is bound, and again each time that row is
        // rebound after scrolling, so the listener can get the same position more than once; an
        // empty list never reaches it because size minus one is -1.
        if (position == categoryItems.size() -1) {
        // last item on the list

            onBottomReachedListener.onBottomReached(position);
        }

        DataItem item = categoryItems.get(position);
        holder.bindView(item);
    }

    @Override
    public int getItemCount() {
        return categoryItems.size();
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Within this adapter only onItemSelected is called, always with shouldOpenCart set to false.
     */
    interface ItemsCallback {
        void onItemSelected(DataItem item, Boolean shouldOpenCart);
        void onLastItemAdded();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView txtProductName, txtCurrentPrice, txtPrevPrice;
        private ImageView productImage, imgSoldOut;
        private RelativeLayout itemParent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtProductName = itemView.findViewById(R.id.txtProductName);
            txtCurrentPrice = itemView.findViewById(R.id.txtCurrentPrice);
            txtPrevPrice = itemView.findViewById(R.id.txtPrevPrice);
            productImage = itemView.findViewById(R.id.imgProduct);
            itemParent = itemView.findViewById(R.id.itemParent);
            imgSoldOut = itemView.findViewById(R.id.txtSoldOut);
        }

        public void bindView(DataItem item) {

            // The thumbnail path joins the item's slug, a thumbs folder and the image file name
            // prefixed with thumb_.
            String image = "https://www.shop.example/storage/products/" + item.getSlug() + "/thumbs/thumb_" + item.getImage();
            Picasso.get().load(image).into(productImage);
            txtProductName.setText(item.getTitle());
            String currentPrice = null;
            String prevPrice = null;

            // A discounted price above zero counts as a sale: original 1500 and discounted 1200
            // shows NPR 1200 as current and NPR 1500 as previous, while discounted 0 shows NPR
            // 1500 alone and hides the previous-price view, keeping its space.
            if (item.getDiscountedPrice() > 0) {
                prevPrice = "NPR " + item.getOriginalPrice();
                currentPrice = "NPR " + item.getDiscountedPrice();

                txtCurrentPrice.setText(currentPrice);
                txtPrevPrice.setText(prevPrice);
            } else {
                currentPrice = "NPR " + item.getOriginalPrice();
                txtPrevPrice.setVisibility(View.INVISIBLE);
                txtCurrentPrice.setText(currentPrice);
            }

            // Only a stock status of exactly 0 shows the sold-out image; any other value hides it.
            if (item.getStockStatus() == 0) {
                imgSoldOut.setVisibility(View.VISIBLE);
            } else {
                imgSoldOut.setVisibility(View.INVISIBLE);
            }

            // The listener is set on every bind so the lambda captures the item now shown in this
            // row.
            itemParent.setOnClickListener(
                    view -> itemsCallback.onItemSelected(item, false));
        }
    }
}
