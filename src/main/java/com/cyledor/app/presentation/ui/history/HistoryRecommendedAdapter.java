/*
 * Binds recommended products from the order-history response into grid rows and reports taps to a
 * callback. Each row shows the title, a thumbnail built from the slug and image name, and the
 * price. A positive discounted price is shown as the current price with the original beside it;
 * otherwise only the original is shown. The adapter uses the raw RecyclerView.Adapter type, so
 * onBindViewHolder casts each holder to RecommendedHolder.
 */
package com.cyledor.app.presentation.ui.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyledor.app.R;
import com.cyledor.app.model.orderHistory.RecommendedProductsItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HistoryRecommendedAdapter extends RecyclerView.Adapter {
    private final List<RecommendedProductsItem> data;
    private final RecommendedCallback callback;

    public HistoryRecommendedAdapter(List<RecommendedProductsItem> data, RecommendedCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    /**
     * Only caches the row's views; all binding is done in the adapter's onBindViewHolder.
     */
    private class RecommendedHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView txtProductName, txtCurrentPrice, txtPrevPrice;
        private final ImageView productImage;
        private final RelativeLayout itemParent;

        public RecommendedHolder(@NonNull View itemView) {
            super(itemView);

            txtProductName = itemView.findViewById(R.id.txtProductName);
            txtCurrentPrice = itemView.findViewById(R.id.txtCurrentPrice);
            txtPrevPrice = itemView.findViewById(R.id.txtPrevPrice);
            productImage = itemView.findViewById(R.id.imgProduct);
            itemParent = itemView.findViewById(R.id.itemParent);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.products_item, parent, false);
        return new RecommendedHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecommendedProductsItem item = data.get(position);
        // The cast is safe here only because onCreateViewHolder makes nothing but
        // RecommendedHolder.
        RecommendedHolder row = (RecommendedHolder) holder;
        AppCompatTextView txtProductName = row.txtProductName, txtCurrentPrice = row.txtCurrentPrice, txtPrevPrice = row.txtPrevPrice;
        ImageView productImage = row.productImage;
        RelativeLayout itemParent = row.itemParent;
        txtProductName.setText(item.getTitle());
        // A discount of 0 or less counts as no discount.
        if (item.getDiscountedPrice() > 0) {
            String productPrice = "NPR " + item.getOriginalPrice();
            String productDiscountedPrice = "NPR " + item.getDiscountedPrice();
            txtCurrentPrice.setText(productDiscountedPrice);
            txtPrevPrice.setText(productPrice);
            txtPrevPrice.setVisibility(View.VISIBLE);
        } else {
            String productPrice = "NPR " + item.getOriginalPrice();
            // Setting visibility in both branches keeps a reused row from showing a stale previous
            // price; INVISIBLE keeps the row height steady.
            txtPrevPrice.setVisibility(View.INVISIBLE);
            txtCurrentPrice.setText(productPrice);
        }

        String imageUrl = "https://www.shop.example/storage/products/" + item.getSlug() + "/thumbs/thumb_" + item.getImage();

        Picasso.get().load(imageUrl).into(productImage);

        // The listener captures this position's item, so each bind replaces the earlier one on the
        // holder.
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

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView reuses a holder
        // only at the position it was made for.
        return position;
    }

    public interface RecommendedCallback {
        void onItemClicked(RecommendedProductsItem item);
    }
}
