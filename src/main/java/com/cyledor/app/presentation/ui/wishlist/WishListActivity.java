/*
 * Shows the signed-in user's wishlist in a two-column grid or, when it is empty, a no-wishlist
 * panel with recommended products. onCreate reads the stored user, sets up both grids and starts
 * fetchWishList. The fetch and each remove run on an IO thread and deliver to the main thread,
 * showing a progress layout while they run. Data from a non-empty fetch is kept in a field so that
 * a successful remove can edit it and rebind the wishlist grid. Taps in either grid open product
 * details by slug.
 */
package com.cyledor.app.presentation.ui.wishlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyledor.app.R;
import com.cyledor.app.model.user.User;
import com.cyledor.app.model.wishlist.Data;
import com.cyledor.app.model.wishlist.RecommendedProductsItem;
import com.cyledor.app.model.wishlist.WishlistProductsItem;
import com.cyledor.app.presentation.DashboardActivity;
import com.cyledor.app.presentation.ProductDetailsActivity;
import com.cyledor.app.repository.ApiConfig;
import com.cyledor.app.repository.Repository;
import com.cyledor.app.repository.SharedPrefs;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class WishListActivity extends AppCompatActivity {

    private WishListAdapter adapter;
    private RecyclerView rvWishList, recyclerRecommended;
    /**
     * Read once in onCreate; its login token authorises the wishlist fetch.
     */
    private User userData;
    private SharedPrefs prefs;
    /**
     * Set only when the fetch returns at least one wishlist product; removeItemFromList relies on
     * it, and removes can only start from rows of the adapter built in that same branch.
     */
    private Data wishlists;
    private LinearLayoutCompat layoutPb, layoutNoWishlist;

    /**
     * Holds the latest subscription; each fetch or remove replaces it.
     */
    private Disposable request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list);
        prefs = SharedPrefs.getInstance(this);
        userData = prefs.getUserToken();
        rvWishList = findViewById(R.id.rvWishList);
        recyclerRecommended = findViewById(R.id.recyclerRecommended);
        layoutNoWishlist = findViewById(R.id.layoutNoWishlist);
        // Each grid has its own two-column manager, since a layout manager can serve only one
        // RecyclerView.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        rvWishList.setLayoutManager(manager);
        GridLayoutManager recommendedManager = new GridLayoutManager(this, 2);
        recyclerRecommended.setLayoutManager(recommendedManager);
        layoutPb = findViewById(R.id.layoutProgress);
        fetchWishList();
    }

    private void fetchWishList() {
        layoutPb.setVisibility(View.VISIBLE);
        // The request runs on the IO scheduler and its result is observed on the main thread, so
        // both handlers can update views directly.
        request = Repository.getInstance().getWishlist(userData.getLoginToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wishlist -> {
                    layoutPb.setVisibility(View.GONE);
                    // An empty product list selects the empty state instead of an adapter: with 0
                    // products, rvWishList is hidden and the recommended products from the same
                    // response are shown.
                    if (wishlist.getData().getWishlistProducts().size() != 0) {
                        wishlists = wishlist.getData();
                        adapter = new WishListAdapter(wishlist.getData().getWishlistProducts(), new WishListAdapter.WishListCallback() {
                            @Override
                            public void onItemClicked(WishlistProductsItem item) {
                                Intent intent = new Intent(WishListActivity.this, ProductDetailsActivity.class);
                                intent.putExtra("ProductSlug", item.getSlug());
                                startActivity(intent);
                            }

                            @Override
                            public void onItemCanceled(WishlistProductsItem item, int pos) {
                                removeItemFromList(item, pos);
                            }
                        });
                        rvWishList.setAdapter(adapter);
                    } else {
                        rvWishList.setVisibility(View.GONE);
                        layoutNoWishlist.setVisibility(View.VISIBLE);
                        showRecommendedItems(wishlist.getData().getRecommendedProducts());
                    }
                }, throwable -> {
                    // On failure the error text is shown and the progress layout hidden, leaving
                    // both grids as they were.
                    Toast.makeText(getApplicationContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    layoutPb.setVisibility(View.GONE);
                });
    }

    private void removeItemFromList(WishlistProductsItem item, int pos) {
        layoutPb.setVisibility(View.VISIBLE);
        // The server is asked to remove the item by id; the local list changes only after the
        // server answers with ApiConfig.OK.
        request = Repository.getInstance().removeItemFromWishlist(item.getId(), prefs.getUserToken().getLoginToken())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    layoutPb.setVisibility(View.GONE);
                    // The response string is parsed as a JSON object and is expected to carry an
                    // integer status and a message string.
                    JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                    if (jsonObject.get("status").getAsInt() == ApiConfig.OK) {
                        Toast.makeText(this, jsonObject.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                        // The item is removed from the list the adapter shares, then the adapter is
                        // set again, so each row is made anew and binds its new position.
                        wishlists.getWishlistProducts().remove(item);
                        rvWishList.setAdapter(adapter);

                        // Removing the last item switches to the same empty state the fetch shows,
                        // using the recommended products kept from the first fetch.
                        if (wishlists.getWishlistProducts().size() == 0) {
                            rvWishList.setVisibility(View.GONE);
                            layoutNoWishlist.setVisibility(View.VISIBLE);
                            showRecommendedItems(wishlists.getRecommendedProducts());
                        }

                    } else {
                        // A status other than OK leaves the list unchanged and only shows the
                        // server's message.
                        Toast.makeText(this, jsonObject.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> {
                    Toast.makeText(getApplicationContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                });
    }

    private void showRecommendedItems(List<RecommendedProductsItem> recommendedProducts) {
        // This local adapter is separate from the adapter field, which keeps the wishlist's
        // adapter; each call builds a fresh one over the given list.
        RecommendedAdapter adapter = new RecommendedAdapter(recommendedProducts, new RecommendedAdapter.RecommendedCallback() {
            @Override
            public void onItemClicked(RecommendedProductsItem item) {
                Intent intent = new Intent(WishListActivity.this, ProductDetailsActivity.class);
                // Uses the same extra key as the wishlist tap, so product details receive the slug
                // the same way from both grids.
                intent.putExtra("ProductSlug", item.getSlug());
                startActivity(intent);
            }
        });
        recyclerRecommended.setAdapter(adapter);
    }

    public void goBack(View view) {
        // The View argument is not read; this only runs the normal back behaviour.
        onBackPressed();
    }

    public void continueShopping(View view) {
        startActivity(new Intent(this, DashboardActivity.class));
        // finish removes this screen, so going back from the dashboard does not return to the
        // wishlist.
        finish();
    }
}
