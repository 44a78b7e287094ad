/*
 * Binds products to a grid RecyclerView with a thumbnail, title and prices. It reports two events
 * to the owner through ProductsCallback: a tapped item, and the binding of the last item in the
 * list. The last-item event is the owner's signal to request another page. Ids and view types both
 * equal the position.
 */
package com.cyledor.app.presentation.ui.dashboard.products;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyledor.app.R;
import com.cyledor.app.model.dashboard.product.DataItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ProductsHolder> {

    /**
     * Held by reference; the owning fragment appends to this list and then notifies the inserted
     * range.
     */
    private List<DataItem> products;
    private final ProductsCallback callback;

    public ProductsAdapter(List<DataItem> products, ProductsCallback callback) {
        this.products = products;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ProductsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.products_item, parent, false);
        return new ProductsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductsHolder holder, int position) {
        holder.bindView(products.get(position));
        // Fires whenever the final position is bound, including re-binds after scrolling back, so
        // the owner can get this call more than once at the same list size. For example, with 20
        // items it fires when position 19 is bound.
        if (products.size() - 1 == position) {
            callback.onLastItemAdded();
        }
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    class ProductsHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView txtProductName;
        private final AppCompatTextView txtCurrentPrice;
        private final AppCompatTextView txtPrevPrice;
        private final ImageView productImage;
        private final RelativeLayout itemParent;

        public ProductsHolder(@NonNull View itemView) {
            super(itemView);

            txtProductName = itemView.findViewById(R.id.txtProductName);
            txtCurrentPrice = itemView.findViewById(R.id.txtCurrentPrice);
            txtPrevPrice = itemView.findViewById(R.id.txtPrevPrice);
            productImage = itemView.findViewById(R.id.imgProduct);
            itemParent = itemView.findViewById(R.id.itemParent);
        }

        public void bindView(DataItem dataItem) {

            // Uses the same URL scheme as the featured items: slug, thumbs folder, and thumb_
            // before the image name.
            String imageUrl = "https://www.shop.example/storage/products/" + dataItem.getSlug() + "/thumbs/thumb_" + dataItem.getImage();
            Picasso.get().load(imageUrl).into(productImage);
            txtProductName.setText(dataItem.getTitle());

            // A positive discount shows the discounted price as current and reveals the original.
            // Otherwise only the original shows, and the previous-price view is hidden but still
            // keeps its space.
            if (dataItem.getDiscountedPrice() > 0) {
                String originalPrice = "NRs " + dataItem.getOriginalPrice();
                String discountedPrice = "NRs " + dataItem.getDiscountedPrice();
                txtCurrentPrice.setText(discountedPrice);
                txtPrevPrice.setText(originalPrice);
                txtPrevPrice.setVisibility(View.VISIBLE);
            } else {
                String originalPrice = "NRs " + dataItem.getOriginalPrice();
                txtPrevPrice.setVisibility(View.INVISIBLE);
                txtCurrentPrice.setText(originalPrice);
            }

            // The second argument is always false here, so the owner routes the tap to product
            // details rather than to the cart branch.
            itemParent.setOnClickListener(view -> callback.onProductSelected(dataItem, false));
        }
    }

    @Override
    public long getItemId(int position) {
        // Using the position as the id pairs with setHasStableIds in the fragment; ids stay
        // consistent while items are only appended at the end.
        return position;
    }

    // one view type per position, so a holder is never reused for another item
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface ProductsCallback {
        void onProductSelected(DataItem dataItem, Boolean isCartItem);
        void onLastItemAdded();
    }
}
