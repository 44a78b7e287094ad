/*
 * Shows a product's image names as thumbnails in a RecyclerView. Each URL is built from the slug
 * given at construction and the image name at that position.
 */
package com.cyledor.app.presentation.ui.dashboard.products;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyledor.app.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductImagesAdapter extends RecyclerView.Adapter<ProductImagesAdapter.ImagesHolder> {

    private final List<String> images;
    private final String slug;

    public ProductImagesAdapter(List<String> images, String slug) {
        this.images = images;
        this.slug = slug;
    }

    @NonNull
    @Override
    public ImagesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.images_item, parent, false);
        return new ImagesHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImagesHolder holder, int position) {
        // variation images live in a separate folder
        if(!images.get(position).contains("v_")){
            // A name with no v_ anywhere in it loads from thumbs with a thumb_ prefix; for
            // example, v_red.jpg instead loads from variations/thumbs with a cover_ prefix.
            Picasso.get().load("https://www.shop.example/storage/products/" + slug + "/thumbs/thumb_"+images.get(position)).into(holder.imageView);
        }else{
            Picasso.get().load("https://www.shop.example/storage/products/" + slug + "/variations/thumbs/cover_"+images.get(position)).into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        // The images list must be non-null, because it is read directly here.
        return images.size();
    }

    /**
     * Holds the single image view of each inflated row.
     */
    class ImagesHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ImagesHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgProduct);
        }
    }
}
