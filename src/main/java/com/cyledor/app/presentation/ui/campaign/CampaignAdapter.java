/*
 * Shows offer products in a grid, one cell per item, and reports two events back to its owner. A
 * tap on a cell goes to the CampaignCallback. Binding the last item goes to the
 * OnBottomReachedListener, so the owner can load the next page. The adapter keeps a reference to
 * the list it is given, so the owner adds items to that same list and then notifies the adapter.
 */
package com.cyledor.app.presentation.ui.campaign;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyledor.app.R;
import com.cyledor.app.model.offers.DataItem;
import com.cyledor.app.repository.ApiConfig;
import com.cyledor.app.utils.OnBottomReachedListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CampaignAdapter extends RecyclerView.Adapter<CampaignAdapter.ProductsHolder> {
    private final List<DataItem> products;
    private final CampaignCallback callback;
    /**
     * Set after construction. onBindViewHolder calls it whenever the last position is bound, so it
     * has to be set before the list is first drawn with items.
     */
    private OnBottomReachedListener onBottomReachedListener;

    interface CampaignCallback {
        void onProductSelected(DataItem item, boolean isCart);
    }

    public CampaignAdapter(List<DataItem> products, CampaignCallback callback) {
        this.products = products;
        this.callback = callback;
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    @Override
    public ProductsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.products_item, parent, false);
        return new ProductsHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ProductsHolder viewHolder, int i) {

        viewHolder.bindView(products.get(i));
        // Binding the final position counts as reaching the bottom, for example index 19 of a
        // 20-item list. The position is passed on, so the listener knows which row set it off.
        if (i == products.size() - 1) {
            // call bottom reached listener
            onBottomReachedListener.onBottomReached(i);
        }
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Serves no real purpose other than making a new view type for each list View
        return position;
    }

    class ProductsHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView txtProductName;
        private final AppCompatTextView txtCurrentPrice;
        private final AppCompatTextView txtPrevPrice;
        private final ImageView productImage;
        private final RelativeLayout itemParent;

        public ProductsHolder(final View itemView) {
            super(itemView);
            txtProductName = itemView.findViewById(R.id.txtProductName);
            txtCurrentPrice = itemView.findViewById(R.id.txtCurrentPrice);
            txtPrevPrice = itemView.findViewById(R.id.txtPrevPrice);
            productImage = itemView.findViewById(R.id.imgProduct);
            itemParent = itemView.findViewById(R.id.itemParent);
        }

        public void bindView(final DataItem data) {

            // The thumbnail URL is the product image base, then the slug, then a thumbs folder,
            // then the image name with a thumb_ prefix.
            String imagePath = ApiConfig.PRODUCT_IMAGE_URL + data.getSlug()
                    + "/thumbs/thumb_" + data.getImage();


            String originalPrice;
            String offersPrice;
            Picasso.get()
                    .load(imagePath)
                    .into(productImage);
            txtProductName.setText(data.getTitle());

            // A discount above zero shows the discounted price as current and the original as
            // previous. For example, original 1500 and discounted 1200 show NRs 1200 and NRs 1500.
            // Zero or less hides the previous-price view and shows only the original price.
            if (data.getDiscountedPrice() > 0) {
                originalPrice = "NRs " + data.getOriginalPrice();
                offersPrice = "NRs " + data.getDiscountedPrice();
                txtCurrentPrice.setText(offersPrice);
                txtPrevPrice.setText(originalPrice);
            } else {
                originalPrice = "NRs " + data.getOriginalPrice();
                txtPrevPrice.setVisibility(View.INVISIBLE);
                txtCurrentPrice.setText(originalPrice);
            }
            // A tap always reports isCart as false.
            itemParent.setOnClickListener(view -> {
                callback.onProductSelected(data, false);
            });
        }
    }

}
