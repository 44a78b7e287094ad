/*
 * Binds the for-him / for-her product list into a RecyclerView grid: each card shows a
 * Picasso-loaded thumbnail, a title and a price pair, and a tap hands that card's DataItem to the
 * HimHerCallback. The adapter keeps a reference to the caller's list, not a copy, so items the
 * owner appends show once it notifies the adapter. Binding the last position calls the
 * OnBottomReachedListener so the owner can fetch and append the next page, which means the
 * listener has to be set before the list first binds, as it is called without a null check.
 */
package com.cyledor.app.presentation.ui.home.himheritems;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyledor.app.R;
import com.cyledor.app.model.forhimher.DataItem;
import com.cyledor.app.utils.OnBottomReachedListener;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Grid adapter for the for-him / for-her products; it holds the same list instance the activity
 * appends to.
 */
public class HimHerAdapter extends RecyclerView.Adapter<HimHerAdapter.ViewHolder> {

    /**
     * getItemCount and the last-row check both read this list's size on each call, so they follow
     * whatever the owner has appended.
     */
    private final List<DataItem> items;
    private final HimHerCallback callback;
    /**
     * Set after construction; the last row can bind again after scrolling back, so the same
     * position may be reported more than once.
     */
    private OnBottomReachedListener onBottomReachedListener;

    public HimHerAdapter(List<DataItem> items, HimHerCallback callback) {
        this.items = items;
        this.callback = callback;
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.him_her_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Binding the last position asks the owner for the next page.
        if (position == items.size() - 1) {
            // With 20 items, binding position 19 reports 19; an empty list binds nothing and so
            // never asks.
            onBottomReachedListener.onBottomReached(position);
        }
        holder.bindView(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final AppCompatTextView txtProductName;
        private final AppCompatTextView txtCurrentPrice;
        private final AppCompatTextView txtPrevPrice;
        private final ImageView productImage;
        private final LinearLayout itemParent;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtProductName = itemView.findViewById(R.id.txtProductName);
            txtCurrentPrice = itemView.findViewById(R.id.txtCurrentPrice);
            txtPrevPrice = itemView.findViewById(R.id.txtPrevPrice);
            productImage = itemView.findViewById(R.id.imgProduct);
            itemParent = itemView.findViewById(R.id.itemParent);
        }

        void bindView(DataItem item) {
            // The thumbnail path joins the product's slug folder with a thumb_ prefix on its image
            // file name.
            String imageUrl = "https://www.shop.example/storage/products/" + item.getSlug() + "/thumbs/thumb_" + item.getImage();
            Picasso.get().load(imageUrl).into(productImage);
            txtProductName.setText(item.getTitle());

            // A positive discounted price is the current price, with the original below
            // it; otherwise only the original is shown.
            if (item.getDiscountedPrice() > 0) {
                txtCurrentPrice.setText("NRs " + item.getDiscountedPrice());
                txtPrevPrice.setText("NRs " + item.getOriginalPrice());
                txtPrevPrice.setVisibility(View.VISIBLE);
            } else {
                txtCurrentPrice.setText("NRs " + item.getOriginalPrice());
                // INVISIBLE rather than GONE keeps the old-price row's space, so cards with and
                // without a discount line up, and it hides old text left from an item this
                // recycled holder showed before.
                txtPrevPrice.setVisibility(View.INVISIBLE);
            }

            // Set again on every bind so a recycled holder reports the item it shows now, not the
            // one it was first bound to.
            itemParent.setOnClickListener(view -> callback.onItemSelected(item));
        }
    }

    /**
     * Receives the DataItem of the card the user tapped.
     */
    public interface HimHerCallback {
        void onItemSelected(DataItem item);
    }
}
