/*
 * Shows search results as product cards and tells its owner when the last card is bound, so that
 * more results can be loaded. The list is the caller's own object, not a copy: the caller appends
 * pages to it and calls notifyDataSetChanged, and this adapter reads it on every bind. Tapping a
 * card passes its DataItem to SearchCallback, while the bottom listener is set separately after
 * construction.
 */
package com.cyledor.app.presentation.ui.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyledor.app.R;
import com.cyledor.app.model.search.DataItem;
import com.cyledor.app.utils.OnBottomReachedListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter {

    private final List<DataItem> datas;
    private final SearchCallback callback;
    /**
     * Must be set before the last row is bound, because onBindViewHolder calls it at that point.
     */
    private OnBottomReachedListener onBottomReachedListener;

    public SearchAdapter(List<DataItem> datas, SearchCallback callback) {
        this.datas = datas;
        this.callback = callback;
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.products_item, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Fires when the last current item is bound: with 20 items, binding position 19 calls the
        // listener with 19. Binding that row again fires it again, so the listener has to ignore
        // repeats.
        if(position == datas.size() - 1){
            onBottomReachedListener.onBottomReached(position);
        }

        DataItem product = datas.get(position);
        SearchViewHolder row = (SearchViewHolder) holder;
        final String url = "https://www.shop.example/storage/products/"+ product.getSlug() + "/thumbs/thumb_" + product.getImage();
        Picasso.get().load(url).into(row.productImage);
        row.txtProductName.setText(product.getTitle());
        // A discounted price above zero is shown as the current price with the original as the
        // previous price; zero or less shows only the original.
        if(product.getDiscountedPrice() > 0) {
            String realPrice = "NRs " + product.getOriginalPrice();
            String disPrice = "NRs " + product.getDiscountedPrice();
            row.txtCurrentPrice.setText(disPrice);
            row.txtPrevPrice.setText(realPrice);
            row.txtPrevPrice.setVisibility(View.VISIBLE);
        } else {
            String realPrice = "NRs " + product.getOriginalPrice();
            // INVISIBLE rather than GONE, so the card keeps the space of the previous price line.
            row.txtPrevPrice.setVisibility(View.INVISIBLE);
            row.txtCurrentPrice.setText(realPrice);
        }

        // A stock status of 0 shows the sold-out image, and any other value hides it.
        if(product.getStockStatus() == 0) {
            row.imgSoldOut.setVisibility(View.VISIBLE);
        } else {
            row.imgSoldOut.setVisibility(View.INVISIBLE);
        }

        // The listener captures the item bound at this position, so a tap reports that item.
        row.itemParent.setOnClickListener(view -> callback.onItemSelected(product));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, as the other grids have, so a row is never reused for
        // another item.
        return position;
    }

    private class SearchViewHolder extends RecyclerView.ViewHolder{
        private final AppCompatTextView txtProductName, txtCurrentPrice, txtPrevPrice;
        private final ImageView productImage, imgSoldOut;
        private final RelativeLayout itemParent;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            txtProductName = itemView.findViewById(R.id.txtProductName);
            txtCurrentPrice = itemView.findViewById(R.id.txtCurrentPrice);
            txtPrevPrice = itemView.findViewById(R.id.txtPrevPrice);
            productImage = itemView.findViewById(R.id.imgProduct);
            itemParent = itemView.findViewById(R.id.itemParent);
            imgSoldOut = itemView.findViewById(R.id.txtSoldOut);
        }
    }

    public interface SearchCallback {
        void onItemSelected(DataItem productItem);
    }
}
