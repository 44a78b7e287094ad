/*
 * Keeps the caller's list itself rather than a copy, so getCount and each bind read whatever the
 * list holds at that moment. Each page inflates banner_item with the activity as context. Binding
 * hands the image URL to the shared HTTPRequestHandler, which loads it into that page's image
 * view.
 */
package com.cyledor.app.presentation.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.cyledor.app.R;
import com.cyledor.app.model.dashboard.slider.SlidersItem;
import com.cyledor.app.repository.ApiConfig;
import com.cyledor.app.repository.HTTPRequestHandler;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

/**
 * Feeds the home screen's slider images to the auto image slider from a list that the caller keeps
 * filling; a page looks like a banner.
 */
public class SlidersAdapter extends SliderViewAdapter<SlidersAdapter.SliderViewHolder> {

    private final HTTPRequestHandler httpRequestHandler;
    private final FragmentActivity activity;
    private final ArrayList<SlidersItem> data;

    public SlidersAdapter(ArrayList<SlidersItem> item, FragmentActivity activity) {
        // The reference is stored, not copied, so items the caller adds later are counted and
        // bound from then on.
        data = item;
        this.activity = activity;
        httpRequestHandler = HTTPRequestHandler.getInstance();
    }

    @Override
    public SliderViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because the slider attaches the page view itself.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.banner_item, parent, false);
        return new SliderViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(SliderViewHolder viewHolder, int position) {
        // The mobile-sized slide image, e.g. ".../storage/slider/" + "slide1.jpg".
        String url = ApiConfig.SLIDER_BASE_URL + data.get(position).getSlideImageMobile();
        httpRequestHandler.loadImage(url, viewHolder.sliderImage);
    }

    @Override
    public int getCount() {
        // An empty list yields no pages, so onBindViewHolder is never asked for a position.
        return data.size();
    }

    class SliderViewHolder extends SliderViewAdapter.ViewHolder {

        AppCompatImageView sliderImage;

        public SliderViewHolder(View itemView) {
            super(itemView);
            sliderImage = itemView.findViewById(R.id.bannerImage);
        }
    }
}
