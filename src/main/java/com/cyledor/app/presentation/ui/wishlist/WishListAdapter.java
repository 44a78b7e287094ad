/*
 * Binds wishlist products to grid rows, using the same products_item layout as the recommended
 * list and adding a visible remove icon to each row. Each row shows a title, a discounted or
 * original price and a thumbnail that Picasso loads. The row and its remove icon report to a
 * callback supplied by the host activity, which carries out the removal and rebinds. The backing
 * list is held by reference, so the adapter shows whatever the host leaves in it.
 */
package com.cyledor.app.presentation.ui.wishlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyledor.app.R;
import com.cyledor.app.model.wishlist.WishlistProductsItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WishListAdapter extends RecyclerView.Adapter {

    /**
     * The host removes items from this same list after a successful server remove.
     */
    private final List<WishlistProductsItem> data;
    private final WishListCallback callback;

    public WishListAdapter(List<WishlistProductsItem> data, WishListCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not read; with one type per position, each position gets its own holder the
        // first time it is shown.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.products_item, parent, false);
        return new WishListHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The views filled here are the given holder's own.
        final WishlistProductsItem item = data.get(position);
        WishListHolder row = (WishListHolder) holder;
        AppCompatTextView txtProductName = row.txtProductName, txtCurrentPrice = row.txtCurrentPrice, txtPrevPrice = row.txtPrevPrice;
        ImageView productImage = row.productImage, cancelWishlist = row.cancelWishlist;
        RelativeLayout itemParent = row.itemParent;
        txtProductName.setText(item.getTitle());
        // Same discount rule as the recommended rows but with the NRs prefix: discounted 450 of
        // original 600 shows NRs 450 as current and NRs 600 as previous; a discount of 0 shows NRs
        // 600 as current with the previous price hidden.
        if (item.getDiscountedPrice()>0){
            String org = "NRs "+item.getOriginalPrice();
            String disc = "NRs "+item.getDiscountedPrice();
            txtCurrentPrice.setText(disc);
            txtPrevPrice.setText(org);
            txtPrevPrice.setVisibility(View.VISIBLE);
        }else {
            String org = "NRs "+item.getOriginalPrice();
            // INVISIBLE keeps the previous-price view's space in the layout while hiding it.
            txtPrevPrice.setVisibility(View.INVISIBLE);
            txtCurrentPrice.setText(org);
        }
        String imgUrl = "https://www.storefront.example/storage/products/"+item.getSlug()+"/thumbs/thumb_"+item.getImage();
        Picasso.get().load(imgUrl).into(productImage);

        itemParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClicked(item);
            }
        });

        // The icon is made visible for each wishlist row; the recommended rows, which share this
        // layout, never set it.
        cancelWishlist.setVisibility(View.VISIBLE);
        cancelWishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the item together with the position it was bound at; the host removes by
                // item.
                callback.onItemCanceled(item, position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    // Every position is its own view type, so holders are never shared between items.
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    private class WishListHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView txtProductName, txtCurrentPrice, txtPrevPrice;
        private final ImageView productImage, cancelWishlist;
        private final RelativeLayout itemParent;

        public WishListHolder(@NonNull View itemView) {
            super(itemView);
            // The views are kept on the holder and filled in by each bind of it.
            txtProductName = itemView.findViewById(R.id.txtProductName);
            txtCurrentPrice = itemView.findViewById(R.id.txtCurrentPrice);
            txtPrevPrice = itemView.findViewById(R.id.txtPrevPrice);
            productImage = itemView.findViewById(R.id.imgProduct);
            itemParent = itemView.findViewById(R.id.itemParent);
            cancelWishlist = itemView.findViewById(R.id.cancelWishlist);
        }
    }

    /**
     * Implemented by the host: one method opens a row's product, the other removes it from the
     * wishlist.
     */
    public interface WishListCallback {
        void onItemClicked(WishlistProductsItem item);
        void onItemCanceled(WishlistProductsItem item, int pos);
    }
}
