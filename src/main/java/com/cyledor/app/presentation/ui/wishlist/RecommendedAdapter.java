/*
 * Binds recommended products to grid rows, each an inflated products_item layout showing a title,
 * a price pair and a thumbnail that Picasso loads. The list and callback come in through the
 * constructor and are kept for the adapter's life. Each bind reads its item from the list by
 * position. A tap on a row passes that row's item to the callback, and the host decides what to
 * open.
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
import com.cyledor.app.model.wishlist.RecommendedProductsItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecommendedAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference, since the constructor assigns the given list without copying it;
     * getItemCount and every bind read it directly.
     */
    private final List<RecommendedProductsItem> data;
    private final RecommendedCallback callback;

    public RecommendedAdapter(List<RecommendedProductsItem> data, RecommendedCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType argument is not read, so every row uses the same layout; because each
        // position has its own type, a holder is created the first time each position is shown.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.products_item, parent, false);
        return new RecommendedHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The text and image views are the given holder's own.
        final RecommendedProductsItem item = data.get(position);
        RecommendedHolder row = (RecommendedHolder) holder;
        AppCompatTextView txtProductName = row.txtProductName, txtCurrentPrice = row.txtCurrentPrice, txtPrevPrice = row.txtPrevPrice;
        ImageView productImage = row.productImage;
        RelativeLayout itemParent = row.itemParent;
        txtProductName.setText(item.getTitle());
        // Only a discount above zero counts: with discounted 800 and original 1000 the row shows
        // NPR 800 as current and NPR 1000 as previous; a discount of 0 or less shows the original
        // as the current price.
        if (item.getDiscountedPrice()>0){
            String org = "NPR "+item.getOriginalPrice();
            String disc = "NPR "+item.getDiscountedPrice();
            txtCurrentPrice.setText(disc);
            txtPrevPrice.setText(org);
            txtPrevPrice.setVisibility(View.VISIBLE);

        }else {
            String org = "NPR "+item.getOriginalPrice();
            // INVISIBLE rather than GONE keeps the previous-price view's space in the row layout
            // while hiding its text.
            txtPrevPrice.setVisibility(View.INVISIBLE);
            txtCurrentPrice.setText(org);
        }
        // The thumbnail address is built from the item's slug and image name under a fixed
        // products path; Picasso fetches it asynchronously into this row's image view.
        String imgUrl = "https://www.storefront.example/storage/products/"+item.getSlug()+"/thumbs/thumb_"+item.getImage();
        Picasso.get().load(imgUrl).into(productImage);

        // The listener captures the item from this bind, so a tap reports the item the row was
        // last bound to.
        itemParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClicked(item);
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

    private class RecommendedHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView txtProductName, txtCurrentPrice, txtPrevPrice;
        private final ImageView productImage;
        private final RelativeLayout itemParent;

        public RecommendedHolder(@NonNull View itemView) {
            super(itemView);
            // The views are kept on the holder and filled in by each bind of it.
            txtProductName = itemView.findViewById(R.id.txtProductName);
            txtCurrentPrice = itemView.findViewById(R.id.txtCurrentPrice);
            txtPrevPrice = itemView.findViewById(R.id.txtPrevPrice);
            productImage = itemView.findViewById(R.id.imgProduct);
            itemParent = itemView.findViewById(R.id.itemParent);
        }
    }

    /**
     * Implemented by the host screen to react when a recommended row is tapped.
     */
    public interface RecommendedCallback {
        void onItemClicked(RecommendedProductsItem item);
    }
}
