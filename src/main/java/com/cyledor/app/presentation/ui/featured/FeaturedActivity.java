/*
 * Shows featured products in a two-column grid, loading them page by page as the user scrolls.
 * onCreate builds the list and adapter, then requests the first page. The adapter reports when its
 * last row binds, which requests the page held in next_page_url. fetchItems appends each page's
 * items to the list the adapter shares, then refreshes the grid. Confirming a non-empty search
 * term opens the search screen, and tapping a product opens its details by slug.
 */
package com.cyledor.app.presentation.ui.featured;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyledor.app.R;
import com.cyledor.app.model.dashboard.featured.DataItem;
import com.cyledor.app.presentation.ProductDetailsActivity;
import com.cyledor.app.presentation.ui.search.SearchActivity;
import com.cyledor.app.repository.ApiConfig;
import com.cyledor.app.repository.Repository;
import com.cyledor.app.utils.OnBottomReachedListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FeaturedActivity extends AppCompatActivity implements FeaturedAdapter.FeaturedCallback{
    RecyclerView products;
    private List<DataItem> featuredItems;
    private FeaturedAdapter featuredAdapter;
    private Repository repository;
    private Disposable request;
    /**
     * Empty string requests the first page; null while a page is loading, or a null next page URL
     * from the server, stops further loading.
     */
    private String next_page_url = "";
    private LinearLayoutCompat layoutProgress;
    private AppCompatEditText imgSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured2);
        repository = Repository.getInstance();
        products = findViewById(R.id.productsLists);
        layoutProgress = findViewById(R.id.layoutProgress);
        products.setLayoutManager(new GridLayoutManager(this, 2));
        featuredItems = new ArrayList<>();
        // The adapter keeps this same list, so items that fetchItems adds to featuredItems show
        // after notifyDataSetChanged without making a new adapter.
        featuredAdapter = new FeaturedAdapter(featuredItems, this);
        products.setAdapter(featuredAdapter);
        // next_page_url is still "" here, so this asks for the first page.
        fetchItems(next_page_url);

        // The adapter calls this when the last row binds, which works as the trigger to
        // scroll-load the next page.
        featuredAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
            @Override
            public void onBottomReached(int position) {
                // Null means a page is still loading or the server reported no more pages, so
                // reaching the bottom does nothing.
                if (next_page_url != null) {

                    fetchItems(next_page_url);
                }
            }
        });
        imgSearch = findViewById(R.id.imgSearch);

        // Only the Done action is handled; returning false leaves the event unconsumed, so the
        // editor's default handling still runs.
        imgSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String searchTerm = imgSearch.getText().toString();


                // An empty term leaves the user on this screen.
                if (!searchTerm.isEmpty()) {
                    Intent intent = new Intent(this, SearchActivity.class);
                    intent.putExtra("searchText", searchTerm);
                    startActivity(intent);
                }
            }
            return false;
        });
    }
    /**
     * Each call replaces request; next_page_url stays null until it answers, so no earlier
     * one is still running.
     */
    private void fetchItems(String nextPageUrl) {
        // Clearing the URL first blocks bottom-reach calls until this request answers.
        next_page_url = null;
        layoutProgress.setVisibility(View.VISIBLE);
        request = repository.getFeatured(nextPageUrl).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(featuredResponse -> {
                    layoutProgress.setVisibility(View.GONE);
                    if (featuredResponse.getStatus() == ApiConfig.OK){
                        // A null URL from the server ends paging, because onBottomReached then
                        // skips fetchItems.
                        next_page_url = featuredResponse.getData().getFeaturedProducts().getNextPageUrl();
                        featuredItems.addAll(featuredResponse.getData().getFeaturedProducts().getData());
                        featuredAdapter.notifyDataSetChanged();
                    }else {
                        // Restoring the requested URL lets the next bottom reach retry the same
                        // page; after a failed first page ("") it asks for the first page again.
                        next_page_url = nextPageUrl;
                        Toast.makeText(getApplicationContext(), featuredResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> {
                    // A thrown error is handled like a non-OK status, so the same page is asked
                    // for again on the next bottom reach.
                    next_page_url = nextPageUrl;
                    Toast.makeText(getApplicationContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    layoutProgress.setVisibility(View.GONE);
                });
    }

    @Override
    public void onItemSelected(DataItem item, Boolean isCartItem) {
        // Only the slug is passed, and the isCartItem flag is not read.
        Intent intent = new Intent(this, ProductDetailsActivity.class);
        intent.putExtra("ProductSlug", item.getSlug());
        startActivity(intent);
    }

    @Override
    public void onLastItemAdded() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending response from touching this activity's views after it is gone.
        request.dispose();
    }
}
