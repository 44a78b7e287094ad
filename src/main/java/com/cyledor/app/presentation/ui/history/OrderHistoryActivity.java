/*
 * Shows the signed-in user's past orders, or recommended products when there are none. onCreate
 * reads the stored user and calls fetchOrderHistory. That request runs on an IO thread and returns
 * to the main thread. A non-empty order list fills a vertical list; an empty one shows the
 * no-order layout and a two-column grid of recommendations. Tapping an order opens its details
 * with the whole order as an extra, and tapping a recommendation opens product details by slug.
 */
package com.cyledor.app.presentation.ui.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyledor.app.R;
import com.cyledor.app.model.orderHistory.OrdersItem;
import com.cyledor.app.model.orderHistory.RecommendedProductsItem;
import com.cyledor.app.model.user.User;
import com.cyledor.app.presentation.DashboardActivity;
import com.cyledor.app.presentation.ProductDetailsActivity;
import com.cyledor.app.repository.Repository;
import com.cyledor.app.repository.SharedPrefs;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class OrderHistoryActivity extends AppCompatActivity {
    private RecyclerView recyclerOrderHistory, recyclerRecommended;
    private User userData;
    private Disposable request;
    private SharedPrefs prefs;
    private LinearLayoutCompat layoutNoOrder, layoutProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        recyclerOrderHistory = findViewById(R.id.recyclerOrderHistory);
        recyclerRecommended = findViewById(R.id.recyclerRecommended);
        layoutNoOrder = findViewById(R.id.layoutNoOrder);
        prefs = SharedPrefs.getInstance(this);
        // The login token from this user is what fetchOrderHistory sends.
        userData = prefs.getUserToken();
        layoutProgress = findViewById(R.id.layoutProgress);
        fetchOrderHistory();
    }

    private void fetchOrderHistory() {
        layoutProgress.setVisibility(View.VISIBLE);
        // The adapters are built only inside the success handler, so neither list has an adapter
        // until data arrives.
        request = Repository.getInstance().getOrderHistory(userData.getLoginToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderHistory -> {
                    layoutProgress.setVisibility(View.GONE);
                    // Both branches read from the same response; recommendations are shown only
                    // when there are no orders.
                    if (orderHistory.getData().getOrders().size() != 0) {
                        loadOrderHistory(orderHistory.getData().getOrders());
                    } else {
                        layoutNoOrder.setVisibility(View.VISIBLE);
                        showRecommendedProducts(orderHistory.getData().getRecommendedProducts());
                    }
                }, throwable -> {
                    // On error the spinner is hidden and neither list nor the no-order layout is
                    // shown.
                    Toast.makeText(getApplicationContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    layoutProgress.setVisibility(View.GONE);
                });
    }

    private void showRecommendedProducts(List<RecommendedProductsItem> items) {
        recyclerRecommended.setLayoutManager(new GridLayoutManager(this, 2));
        HistoryRecommendedAdapter adapter = new HistoryRecommendedAdapter(items, new HistoryRecommendedAdapter.RecommendedCallback() {
            @Override
            public void onItemClicked(RecommendedProductsItem item) {
                Intent intent = new Intent(OrderHistoryActivity.this, ProductDetailsActivity.class);
                intent.putExtra("ProductSlug", item.getSlug());
                startActivity(intent);
            }
        });
        recyclerRecommended.setAdapter(adapter);
    }

    private void loadOrderHistory(List<OrdersItem> items) {
        recyclerOrderHistory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        OrderHistoryAdapter adapter = new OrderHistoryAdapter(items, this, new OrderHistoryAdapter.OrderHistoryCallback() {
            @Override
            public void onItemClicked(OrdersItem item) {
                Intent intent = new Intent(OrderHistoryActivity.this, OrderHistoryDetails.class);
                // putExtra with an object takes a Serializable or Parcelable, so OrdersItem must
                // be one of them for this to compile.
                intent.putExtra("items", item);
                startActivity(intent);
            }
        });
        recyclerOrderHistory.setAdapter(adapter);
    }

    /**
     * Public with a single View parameter, the form an XML onClick handler needs.
     */
    public void goBack(View view) {
        onBackPressed();
    }

    public void continueShopping(View view) {
        startActivity(new Intent(this, DashboardActivity.class));
        // Finishing removes this screen, so going back from the dashboard does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a late response from updating views of a destroyed activity.
        if (request != null) {
            request.dispose();
        }
    }
}
