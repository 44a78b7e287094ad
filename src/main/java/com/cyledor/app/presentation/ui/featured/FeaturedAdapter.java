/*
 * Binds featured products into grid rows and reports two events to its owner. Each row shows a
 * thumbnail, the title and the price, and hides the old price when there is no discount. Binding
 * the last position calls the bottom-reached listener, which the activity uses to load the next
 * page. A tap on a row passes the item to FeaturedCallback.
 */
package com.cyledor.app.presentation.ui.featured;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyledor.app.R;
import com.cyledor.app.model.dashboard.featured.DataItem;
import com.cyledor.app.utils.OnBottomReachedListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FeaturedAdapter extends RecyclerView.Adapter<FeaturedAdapter.ViewHolder>{
    /**
     * This is the caller's list, not a copy; the caller adds to it and then calls
     * notifyDataSetChanged.
     */
    List<DataItem> featuredItems;
    FeaturedCallback featuredCallback;
    private OnBottomReachedListener onBottomReachedListener;

    public FeaturedAdapter(List<DataItem> featuredItems, FeaturedCallback featuredCallback) {
        this.featuredItems = featuredItems;
        this.featuredCallback = featuredCallback;
    }

    /**
     * Must be set before any item is bound, since binding the last row calls it without a null
     * check.
     */
    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.products_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // With 10 items, binding position 9 fires the listener; it fires again each time that row
        // is bound anew.
        if (position == featuredItems.size() - 1) {
            onBottomReachedListener.onBottomReached(position);
        }
        DataItem item = featuredItems.get(position);
        holder.bindView(item);
    }

    @Override
    public int getItemCount() {
        return featuredItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView txtProductName, txtCurrentPrice,
                txtPrevPrice;

        private ImageView productImage;
        private RelativeLayout itemParent;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtProductName = itemView.findViewById(R.id.txtProductName);
            txtCurrentPrice = itemView.findViewById(R.id.txtCurrentPrice);
            txtPrevPrice = itemView.findViewById(R.id.txtPrevPrice);
            productImage = itemView.findViewById(R.id.imgProduct);
            itemParent = itemView.findViewById(R.id.itemParent);
        }

        public void bindView(DataItem item){
            // The thumbnail path is built from the item's slug and image name.
            String imageUrl = "https://www.shop.example/storage/products/"+item.getSlug()+"/thumbs/thumb_"+item.getImage();
            Picasso.get().load(imageUrl).into(productImage);

            txtProductName.setText(item.getTitle());

            // With a discount, the discounted price is shown as current and the original as the
            // previous price.
            if (item.getDiscountedPrice()>0){
                String productPrice = "NRs "+ item.getOriginalPrice();
                String productDiscountedPrice = "NRs "+ item.getDiscountedPrice();
                txtCurrentPrice.setText(productDiscountedPrice);
                txtPrevPrice.setText(productPrice);
                txtPrevPrice.setVisibility(View.VISIBLE);
            }else {
                String productPrice = "NRs "+ item.getOriginalPrice();
                // Both branches set the previous price's visibility, so a recycled holder never
                // keeps the other branch's state; INVISIBLE keeps its space in the layout.
                txtPrevPrice.setVisibility(View.INVISIBLE);
                txtCurrentPrice.setText(productPrice);
            }

            itemParent.setOnClickListener(view -> {
                // Rows in this list always pass false for isCartItem.
                featuredCallback.onItemSelected(item, false);
            });


        }
    }

    /**
     * Package-private, so only classes in this package can serve as the callback.
     */
    interface FeaturedCallback {
        public void onItemSelected(DataItem item, Boolean isCartItem);

        public void onLastItemAdded();

    }
}
