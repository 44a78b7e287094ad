/*
 * Shows featured products in a preview-style carousel and opens the product details screen when
 * one is tapped. onViewCreated configures the carousel, creates the featuredItems list, starts the
 * network request, then builds the adapter over that same list. The request runs on an IO thread
 * and delivers on the main thread. There a successful response replaces the list contents and
 * tells the adapter to redraw, while a non-OK status or an error shows a toast. The subscription
 * is kept so onDestroy can dispose it.
 */
package com.cyledor.app.presentation.ui.dashboard.featured;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyledor.app.R;
import com.cyledor.app.model.dashboard.featured.DataItem;
import com.cyledor.app.presentation.ProductDetailsActivity;
import com.cyledor.app.repository.ApiConfig;
import com.cyledor.app.repository.Repository;

import io.github.vejei.carouselview.CarouselView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class Featured extends Fragment {

    private CarouselView carouselView;
    private Repository repository;
    private List<DataItem> featuredItems;
    private FeaturedAdapter featuredAdapter;
    private Disposable featuredRequest;

    public static Featured newInstance() {
        return new Featured();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_featured, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        carouselView = view.findViewById(R.id.cv_featured);

        carouselView.setMode(CarouselView.Mode.PREVIEW);
        carouselView.setSideBySideStyle(CarouselView.PreviewSideBySideStyle.SCALE);
        carouselView.setPreviewScaleFactor(0.1f);
        carouselView.setPreviewOffset(90);
        carouselView.setItemMargin(60);

        repository = Repository.getInstance();
        // The adapter wraps this exact list instance, so fetchItems must change it in place rather
        // than assign a new list.
        featuredItems = new ArrayList<>();
        // Called before featuredAdapter is assigned; results are posted to the main thread, so
        // they run only after this method returns and the adapter has been set below.
        fetchItems();

        featuredAdapter = new FeaturedAdapter(featuredItems, new FeaturedAdapter.FeaturedCallback() {
            @Override
            public void onItemSelected(DataItem dataItem) {
                Intent intent = new Intent(requireActivity(), ProductDetailsActivity.class);
                // Only the slug is passed, under the same extra key that ProductsFragment uses.
                intent.putExtra("ProductSlug", dataItem.getSlug());
                requireActivity().startActivity(intent);
            }
        });

        carouselView.setAdapter(featuredAdapter);

    }

    private void fetchItems() {
        featuredRequest = repository.getFeatured("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        featuredResponse -> {
                            if (featuredResponse.getStatus() == ApiConfig.OK) {
                                // Clearing before adding replaces the earlier items, so a repeated
                                // fetch does not duplicate entries.
                                featuredItems.clear();
                                featuredItems.addAll(featuredResponse.getData().getFeaturedProducts().getData());
                                featuredAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(getContext(), featuredResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        },
                        throwable -> {
                            Toast.makeText(requireContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }
                );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops results from reaching this fragment once it has been destroyed.
        featuredRequest.dispose();
    }
}
