/*
 * Binds featured products to carousel pages, each showing a thumbnail, the title and a price pair.
 * The thumbnail URL is built from the item's slug and image name. The list given to the
 * constructor is held by reference, so the page count and bindings follow whatever the owning
 * fragment puts into it. Taps on a page's image go to the FeaturedCallback supplied by the owner.
 */
package com.cyledor.app.presentation.ui.dashboard.featured;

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
import com.cyledor.app.repository.HTTPRequestHandler;
import com.cyledor.app.utils.OnBottomReachedListener;
import com.squareup.picasso.Picasso;

import io.github.vejei.carouselview.CarouselAdapter;

import java.util.List;

public class FeaturedAdapter extends CarouselAdapter<FeaturedAdapter.ViewHolder> {

    /**
     * Shared with the caller; getPageCount treats a null list as zero pages.
     */
    List<DataItem> featuredItems;
    private HTTPRequestHandler httpRequestHandler;
    private OnBottomReachedListener onBottomReachedListener;
    /**
     * Receives the item whose image was tapped.
     */
    private final FeaturedCallback callback;

    public FeaturedAdapter(List<DataItem> featuredItems, FeaturedCallback callback) {
        this.featuredItems = featuredItems;
        this.httpRequestHandler = HTTPRequestHandler.getInstance();
        this.callback = callback;
    }


    @NonNull
    @Override
    public ViewHolder onCreatePageViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.featured_products_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindPageViewHolder(@NonNull ViewHolder holder, int position) {
        // The position must be below getPageCount, which reads the same list.
        holder.bindView(featuredItems.get(position));
    }

    @Override
    public int getPageCount() {
        return featuredItems == null ? 0 : featuredItems.size();
    }

    /**
     * Finds each child view once per inflated page, so bindView only has to set values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView txtProductName;
        private AppCompatTextView txtCurrentPrice;
        private AppCompatTextView txtPrevPrice;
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

        public void bindView(DataItem dataItem) {
            // The path joins the slug, a thumbs folder and a thumb_ prefix on the image name; for
            // example, slug red-shoe and image a.jpg end in red-shoe/thumbs/thumb_a.jpg.
            String imageUrl = "https://www.shop.example/storage/products/" + dataItem.getSlug() + "/thumbs/thumb_" + dataItem.getImage();
            Picasso.get().load(imageUrl).into(productImage);
            txtProductName.setText(dataItem.getTitle());

            // A positive discounted price becomes the current price and the original is shown
            // beside it; for example, original 1200 and discounted 999 show NRs 999 next to NRs
            // 1200. Zero or a negative value means no discount.
            if (dataItem.getDiscountedPrice() > 0) {
                String originalPrice = "NRs " + dataItem.getOriginalPrice();
                String discountedPrice = "NRs " + dataItem.getDiscountedPrice();
                txtCurrentPrice.setText(discountedPrice);
                txtPrevPrice.setText(originalPrice);
                txtPrevPrice.setVisibility(View.VISIBLE);
            } else {
                String originalPrice = "NRs " + dataItem.getOriginalPrice();
                // INVISIBLE rather than GONE keeps the row height the same as for discounted
                // items. The discount branch sets the view visible again for a recycled holder.
                txtPrevPrice.setVisibility(View.INVISIBLE);
                txtCurrentPrice.setText(originalPrice);
            }

            // A new listener is set on every bind and replaces the one from the holder's earlier
            // item, so a recycled page reports the item it shows now.
            productImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onItemSelected(dataItem);
                }
            });
        }
    }

    /**
     * Implemented by the hosting fragment to act on a selected featured item.
     */
    public interface FeaturedCallback {
        void onItemSelected(DataItem dataItem);
    }
}
