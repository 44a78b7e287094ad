/*
 * Shows products in a two-column grid and pages through them on demand. onViewCreated builds an
 * empty list and the adapter over it, then sends the first request. Each successful response
 * appends its page, records the next page URL and notifies only the inserted range. The parent
 * HomeFragment is told when the last item is bound. loadMoreData fetches the recorded next page
 * and hides the progress view it was given once the request ends. onDestroy disposes the stored
 * subscription.
 */
package com.cyledor.app.presentation.ui.dashboard.products;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyledor.app.R;
import com.cyledor.app.model.dashboard.product.DataItem;
import com.cyledor.app.presentation.ProductDetailsActivity;
import com.cyledor.app.presentation.ui.home.HomeFragment;
import com.cyledor.app.repository.ApiConfig;
import com.cyledor.app.repository.Repository;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ProductsFragment extends Fragment {

    private RecyclerView productsLists;
    private Repository repository;
    private List<DataItem> products;
    /**
     * A null value stops further fetches in both onViewCreated and loadMoreData.
     */
    private String nextPageUrl = "";
    /**
     * List size before the latest page was appended; it marks the start of the inserted range.
     */
    private int startingPoint = 0;
    private ProductsAdapter productsAdapter;
    private HomeFragment parentFragment;
    private Disposable productRequest;
    private GridLayoutManager layoutManager;
    private LinearLayoutCompat layoutProgress;

    public static ProductsFragment newInstance() {
        return new ProductsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_products, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast means this fragment must be a child of a HomeFragment, or a ClassCastException
        // is thrown here.
        parentFragment = ((HomeFragment) getParentFragment());

        productsLists = view.findViewById(R.id.productsLists);
        repository = Repository.getInstance();
        products = new ArrayList<>();
        // The list starts empty with each view, so paging starts again at page one.
        nextPageUrl = "";

        layoutManager = new GridLayoutManager(requireContext(), 2);
        productsLists.setLayoutManager(layoutManager);
        // Turns off the list's own nested scrolling, so it moves with an enclosing scrolling
        // parent.
        ViewCompat.setNestedScrollingEnabled(productsLists, false);

        productsAdapter = new ProductsAdapter(products, new ProductsAdapter.ProductsCallback() {
            @Override
            public void onProductSelected(DataItem dataItem, Boolean isCartItem) {
                if (isCartItem) {
                    addToCart(dataItem);
                } else {
                    navigateToProductDetails(dataItem);
                }
            }

            @Override
            public void onLastItemAdded() {
                // Hands the decision to load the next page to the parent.
                parentFragment.onProductResponse();
            }
        });

        // Requires getItemId to give a unique id per position, which ProductsAdapter does by
        // returning the position.
        productsAdapter.setHasStableIds(true);

        productsLists.setAdapter(productsAdapter);

        if (nextPageUrl != null) {
            fetchItems(nextPageUrl);
        }
    }

    private void navigateToProductDetails(DataItem dataItem) {
        Intent intent = new Intent(requireActivity(), ProductDetailsActivity.class);
        intent.putExtra("ProductSlug", dataItem.getSlug());
        requireActivity().startActivity(intent);
    }

    private void fetchItems(String url) {
        productRequest = repository.getProducts(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(productResponse -> {
                    if (productResponse.getStatus() == ApiConfig.OK) {
                        // layoutProgress stays null until loadMoreData supplies one, so the first
                        // page load skips hiding it.
                        if (layoutProgress != null) {
                            layoutProgress.setVisibility(View.GONE);
                        }
                        // Overwritten on every success; a null here ends paging.
                        nextPageUrl = productResponse.getData().getProducts().getNextPageUrl();
                        // For example, 20 items held and 10 arriving give startingPoint 20, and
                        // the notified range is 20 to 29 (count 10), leaving rows already bound
                        // untouched.
                        startingPoint = products.size();
                        products.addAll(productResponse.getData().getProducts().getData());
                        productsAdapter.notifyItemRangeInserted(startingPoint, products.size() - startingPoint);
                    } else {
                        Toast.makeText(getContext(), productResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> {
                    if (layoutProgress != null) {
                        layoutProgress.setVisibility(View.GONE);
                    }
                    Toast.makeText(requireContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        productRequest.dispose();
    }

    // Load more data
    public boolean loadMoreData(LinearLayoutCompat progressBar) {
        // Kept so the response handler can hide this view on success or on error.
        layoutProgress = progressBar;
        if (nextPageUrl != null) {
            fetchItems(nextPageUrl);
        }
        // Returns false whatever happens with the fetch.
        return false;
    }

    private void addToCart(DataItem dataItem) {

    }
}
