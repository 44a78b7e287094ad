/*
 * Shows products in a two-column grid through ProductsAdapter. Each time the view is created, it
 * builds a new list, layout manager and adapter, so nothing carries over from an earlier view.
 */
package com.cyledor.app.presentation.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyledor.app.R;
import com.cyledor.app.model.dashboard.product.DataItem;
import com.cyledor.app.presentation.ui.dashboard.products.ProductsAdapter;

import java.util.ArrayList;
import java.util.List;

public class FeaturedFragment extends Fragment {
    private RecyclerView productsLists;
    private List<DataItem> products;
    private ProductsAdapter productsAdapter;
    private GridLayoutManager layoutManager;

    public static FeaturedFragment newInstance() {
        return new FeaturedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_featured2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        productsLists = view.findViewById(R.id.productsLists);
        products = new ArrayList<>();

        // Two columns, so products are placed in pairs per row.
        layoutManager = new GridLayoutManager(requireContext(), 2);
        productsLists.setLayoutManager(layoutManager);
        // Turning off nested scrolling lets the grid move with an enclosing scroll container
        // instead of scrolling on its own.
        ViewCompat.setNestedScrollingEnabled(productsLists, false);

        productsAdapter = new ProductsAdapter(products, null);
        // setHasStableIds must be called before the adapter is attached to a RecyclerView, which
        // this ordering keeps.
        productsAdapter.setHasStableIds(true);
        productsLists.setAdapter(productsAdapter);
    }
}
