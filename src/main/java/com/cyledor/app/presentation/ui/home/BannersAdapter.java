/*
 * Supplies banner images to an auto image slider. Each page inflates banner_item and loads the
 * image for its position through the shared HTTPRequestHandler. The list is held by reference, so
 * HomeFragment can fill it after construction and then notify the adapter.
 */
package com.cyledor.app.presentation.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.cyledor.app.R;
import com.cyledor.app.model.banner.BannersItem;
import com.cyledor.app.repository.HTTPRequestHandler;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

public class BannersAdapter extends SliderViewAdapter<BannersAdapter.BannerViewHolder> {

    /**
     * Image loading is delegated to the process-wide handler instance obtained in the constructor.
     */
    private final HTTPRequestHandler httpRequestHandler;
    private final ArrayList<BannersItem> data;

    public BannersAdapter(ArrayList<BannersItem> items) {
        data = items;
        httpRequestHandler = HTTPRequestHandler.getInstance();
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_item, null);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BannerViewHolder viewHolder, int position) {
        // The URL joins the banner thumbs path with "large_" and the item's image name.
        String url = "https://www.store.example/storage/banners//thumbs/large_" + data.get(position).getImage();
        httpRequestHandler.loadImage(url, viewHolder.bannerImage);
    }

    @Override
    public int getCount() {
        // The page count follows the list size; an empty list yields no pages until data arrives.
        return data.size();
    }

    class BannerViewHolder extends SliderViewAdapter.ViewHolder {

        AppCompatImageView bannerImage;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.bannerImage);
        }
    }
}
