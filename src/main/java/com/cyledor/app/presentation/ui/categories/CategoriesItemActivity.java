/*
 * Shows the products of one category, given by the slug and title extras, in a two-column grid
 * that loads more pages as the user reaches the end. fetchItems requests a page and appends it to
 * the list shared with CategoryItemsAdapter, and the adapter's bottom-reached event starts the
 * next fetch while nextPageUrl holds a URL. The header has a search box that opens SearchActivity
 * and a user icon that opens ProfileActivity. Tapping a product opens its details by slug.
 */
package com.cyledor.app.presentation.ui.categories;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyledor.app.R;
import com.cyledor.app.model.categoryproducts.DataItem;
import com.cyledor.app.presentation.ProductDetailsActivity;
import com.cyledor.app.presentation.ui.auth.ProfileActivity;
import com.cyledor.app.presentation.ui.search.SearchActivity;
import com.cyledor.app.repository.ApiConfig;
import com.cyledor.app.repository.Repository;
import com.cyledor.app.utils.OnBottomReachedListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CategoriesItemActivity extends AppCompatActivity implements CategoryItemsAdapter.ItemsCallback {

    private Disposable request;
    private Repository repository;
    private List<DataItem> categoryItems;
    private CategoryItemsAdapter categoryItemsAdapter;
    /**
     * An empty string asks for the first page; null while a page is loading, or, from the
     * response, when the last page is loaded.
     */
    private String nextPageUrl = "";
    private LinearLayoutCompat layoutProgress;
    private AppCompatTextView noItemsText;
    RecyclerView products;
    private AppCompatEditText imgSearch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories_item2);
        layoutProgress = findViewById(R.id.layoutProgress);
        noItemsText = findViewById(R.id.noItemsText);
        repository = Repository.getInstance();
        products = findViewById(R.id.productsLists);
        TextView title = findViewById(R.id.txtTitle);
        products.setLayoutManager(new GridLayoutManager(this, 2));
        categoryItems = new ArrayList<>();
        imgSearch = findViewById(R.id.imgSearch);
        String slug = getIntent().getStringExtra("slug");
        String titleText = getIntent().getStringExtra("title");
        // If the title extra is missing, the layout's own text stays.
        if (titleText != null) {
            title.setText(titleText);
        }
        categoryItemsAdapter = new CategoryItemsAdapter(categoryItems, this);
        products.setAdapter(categoryItemsAdapter);
        // The first call uses the empty nextPageUrl. After that, the adapter's bottom event drives
        // paging with the URL each response returns.
        fetchItems(slug, nextPageUrl);

        categoryItemsAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
            @Override
            public void onBottomReached(int position) {
                // A null next-page URL ends paging, also while a page is still loading.
                if (nextPageUrl != null) {
                    fetchItems(slug, nextPageUrl);
                }
            }
        });

        // Only the Done action with non-empty text opens a search. The listener returns false in
        // every case, so the editor's default handling of the action still runs.
        imgSearch.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE) {
                String searchText = imgSearch.getText().toString();
                if (!searchText.isEmpty()) {
                    Intent intent = new
                            Intent(this, SearchActivity.class);
                    intent.putExtra("searchText", searchText);
                    startActivity(intent);

                }
            }

            return false;
        });
        findViewById(R.id.imgUser).setOnClickListener((view) -> {
            startActivity(new Intent(this, ProfileActivity.class));
        });

    }

    private void fetchItems(String slug, String url) {
        // The cursor is cleared before the request so that bottom-reached events during the load
        // are ignored and no page is fetched twice.
        nextPageUrl = null;
        layoutProgress.setVisibility(View.VISIBLE);
        request = repository
                .getCategoryProducts(slug, url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        categoryProductsResponse -> {
                            layoutProgress.setVisibility(View.GONE);
                            if (categoryProductsResponse.getStatus() == ApiConfig.OK) {
                                // The cursor moves to the server's next page. Once it is null,
                                // later bottom events stop fetching.
                                nextPageUrl = categoryProductsResponse.getData().getCategory().getProducts().getNextPageUrl();
                                categoryItems.addAll(categoryProductsResponse.getData().getCategory().getProducts().getData());
                                // The list builds up across pages, so the empty-state text shows
                                // only if the first page had no items. Otherwise the grid is
                                // redrawn with the appended page.
                                if (categoryItems.isEmpty()) {
                                    noItemsText.setVisibility(View.VISIBLE);
                                } else {
                                    categoryItemsAdapter.notifyDataSetChanged();
                                }

                            } else {
                                // A non-OK status or a failed request puts the same URL back, so
                                // reaching the bottom again asks for that page once more.
                                nextPageUrl = url;
                                Toast.makeText(getApplicationContext(), categoryProductsResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }, error -> {
                            nextPageUrl = url;
                            Toast.makeText(getApplicationContext(), error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            layoutProgress.setVisibility(View.GONE);
                        });

    }

    @Override
    public void onLastItemAdded() {


    }

    @Override
    public void onItemSelected(DataItem item, Boolean isCart) {
        Intent intent = new Intent(this, ProductDetailsActivity.class);
        // Only the slug is passed, under the ProductSlug key, the same key the campaign screen
        // uses.
        intent.putExtra("ProductSlug", item.getSlug());
        startActivity(intent);
    }

    public void goBack(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes only the latest page request, the one this field still refers to.
        request.dispose();
    }
}
