package com.cyledor.app.presentation.ui.search;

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
import com.cyledor.app.model.search.DataItem;
import com.cyledor.app.presentation.ProductDetailsActivity;
import com.cyledor.app.repository.Repository;
import com.cyledor.app.utils.OnBottomReachedListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows search results in a two-column grid and loads the next page whenever the last item is
 * bound.
 */
public class SearchActivity extends AppCompatActivity {

    private RecyclerView searchListView;
    private SearchAdapter adapter;
    List<DataItem> searchProducts;
    private AppCompatTextView txtSearchValue, noItemsText;
    private LinearLayoutCompat layoutProgress;
    private Disposable request;
    /**
     * Starts empty to ask for the first page; after each response it holds the server's next page
     * link, and null means a page is loading or there are no more pages.
     */
    private String nextPageUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        layoutProgress = findViewById(R.id.layoutProgress);
        final String search = getIntent().getStringExtra("searchText");
        // This call shows the progress layout, so layoutProgress must be found before it.
        fetchSearchData(search, nextPageUrl);

        txtSearchValue = findViewById(R.id.txtSearchValue);
        noItemsText = findViewById(R.id.noItemsText);
        txtSearchValue.setText(search);
        searchListView = findViewById(R.id.searchListView);
        searchListView.setLayoutManager(new GridLayoutManager(this, 2));
        searchProducts = new ArrayList<>();
        adapter = new SearchAdapter(searchProducts, new SearchAdapter.SearchCallback() {
            @Override
            public void onItemSelected(DataItem productItem) {
                Intent intent = new Intent(SearchActivity.this, ProductDetailsActivity.class);
                intent.putExtra("ProductSlug", productItem.getSlug());
                startActivity(intent);
            }
        });
        searchListView.setAdapter(adapter);
        adapter.setOnBottomReachedListener(new OnBottomReachedListener() {
            @Override
            public void onBottomReached(int position) {
                // Pages are fetched only while a next link exists, so binding the same last
                // position again while its page loads starts no second request.
                if(nextPageUrl != null) {
                    fetchSearchData(search, nextPageUrl);
                }
            }
        });
    }

    /**
     * The nextPageUrl parameter hides the field of the same name; the field is null until the
     * response sets it, or is set back if the request fails.
     */
    private void fetchSearchData(String search, String nextPageUrl) { layoutProgress.setVisibility(View.VISIBLE);
        this.nextPageUrl = null;
        // Only the latest subscription is kept in request; no other one is still running.
        request = Repository.getInstance().fetchSearchedDatas(search, nextPageUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchResponse -> {
                    layoutProgress.setVisibility(View.GONE);
                    // A response with no data shows the empty message, even if earlier pages
                    // already added items.
                    if(searchResponse.getData() != null) {
                        this.nextPageUrl = searchResponse.getData().getSearchProducts().getNextPageUrl();
                        searchProducts.addAll(searchResponse.getData().getSearchProducts().getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        this.nextPageUrl = nextPageUrl;
                        noItemsText.setVisibility(View.VISIBLE);
                    }
                }, throwable -> {
                    this.nextPageUrl = nextPageUrl;
                    Toast.makeText(getApplicationContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    layoutProgress.setVisibility(View.GONE);
                });
    }

    public void goBack(View view) {
        this.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        request.dispose();
    }
}
