/*
 * The title picks the endpoint once, and the screen then pages through it. fetchItems sends the
 * stored page address and clears it. A successful reply stores the next address and appends the
 * page's products to the list the adapter shows. The adapter's bottom-reached callback calls
 * fetchItems again only while an address is stored, so one page request runs at a time. Tapping a
 * product opens its detail screen by slug.
 */
package com.cyledor.app.presentation.ui.home.himheritems;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyledor.app.R;
import com.cyledor.app.model.forhimher.DataItem;
import com.cyledor.app.model.forhimher.ForHimHerResponse;
import com.cyledor.app.presentation.ProductDetailsActivity;
import com.cyledor.app.repository.Repository;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The "For him" or "For her" products (the "title" extra says which) in a two-column grid, loading
 * further pages as the user scrolls to the last item.
 */
public class HimHerActivity extends AppCompatActivity implements HimHerAdapter.HimHerCallback {

    private RecyclerView products;
    /**
     * The same list object is given to the adapter, so appending here and then notifying is how
     * new rows appear.
     */
    private List<DataItem> items;
    private HimHerAdapter adapter;
    private Repository repository;
    private Disposable request;
    private LinearLayoutCompat layoutProgress;
    private boolean forHim;
    /**
     * Empty string requests the first page; null while a page is loading or after the last one,
     * so reaching the bottom then loads nothing.
     */
    private String next_page_url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_him_her);
        repository = Repository.getInstance();

        String title = getIntent().getStringExtra("title");
        // Only the exact title "For him" selects the for-him endpoint; any other title, a null one
        // included, loads the for-her list.
        forHim = "For him".equals(title);
        AppCompatTextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(title);

        layoutProgress = findViewById(R.id.layoutProgress);
        products = findViewById(R.id.productsLists);
        products.setLayoutManager(new GridLayoutManager(this, 2));
        items = new ArrayList<>();
        adapter = new HimHerAdapter(items, this);
        adapter.setOnBottomReachedListener(position -> {
            if (next_page_url != null) {
                fetchItems();
            }
        });
        products.setAdapter(adapter);
        fetchItems();
    }

    private void fetchItems() {
        String pageUrl = next_page_url;
        // Cleared before the request, so a second bottom-reached call while this page loads finds
        // null and sends nothing.
        next_page_url = null;
        Observable<ForHimHerResponse> page = forHim ? repository.getForHim(pageUrl) : repository.getForHer(pageUrl);
        layoutProgress.setVisibility(View.VISIBLE);
        request = page.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    layoutProgress.setVisibility(View.GONE);
                    // On a non-200 status or an error, next_page_url stays null, so scrolling
                    // loads no more pages while this screen lives.
                    if (response.getStatus() == 200) {
                        // Set before the rows are added, as binding the new last row may ask for
                        // the next page at once.
                        next_page_url = response.getData().getProducts().getNextPageUrl();
                        // The reply's data and products are taken to be present; a null anywhere
                        // in this chain throws, and RxJava's lambda observer hands that to the
                        // error handler below.
                        items.addAll(response.getData().getProducts().getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> {
                    Toast.makeText(getApplicationContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    layoutProgress.setVisibility(View.GONE);
                });
    }

    @Override
    public void onItemSelected(DataItem item) {
        Intent intent = new Intent(this, ProductDetailsActivity.class);
        // Only the slug is passed, under the key "ProductSlug".
        intent.putExtra("ProductSlug", item.getSlug());
        startActivity(intent);
    }

    public void goBack(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // request is never null here, as onCreate always calls fetchItems; because only one page
        // request runs at a time, disposing the latest one cancels any reply still pending.
        request.dispose();
    }
}
