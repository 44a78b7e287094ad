/*
 * Shows the available coupons. onCreate binds the views and starts fetchCoupons, which runs the
 * Repository request on an IO thread and hands the result to loadCoupons on the main thread. The
 * progress layout stays visible for the request and is hidden on both success and error, with
 * errors shown as a toast.
 */
package com.cyledor.app.presentation.ui.coupons;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyledor.app.R;
import com.cyledor.app.model.coupons.Coupons;
import com.cyledor.app.repository.Repository;
import com.cyledor.app.utils.MyApplication;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class CouponsActivity extends AppCompatActivity {

    private RecyclerView recyclerCoupons;
    private LinearLayoutCompat layoutProgress;
    private AppCompatTextView noCouponsText;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private Disposable request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_coupons);

        recyclerCoupons = findViewById(R.id.recyclerCoupons);
        layoutProgress = findViewById(R.id.layoutProgress);
        noCouponsText = findViewById(R.id.noCouponsText);
        fetchCoupons();
    }

    private void fetchCoupons() {
        layoutProgress.setVisibility(View.VISIBLE);
        // subscribeOn runs the repository call on the IO scheduler and observeOn moves both
        // callbacks to the main thread, which they need because they change views.
        request = Repository.getInstance().getCoupons()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coupons -> {
                    layoutProgress.setVisibility(View.GONE);
                    loadCoupons(coupons);
                }, e -> {
                    Toast.makeText(MyApplication.getAppContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    layoutProgress.setVisibility(View.GONE);
                });
    }

    /**
     * The layout manager is set only once data arrives; an empty coupon list leaves the list with
     * no adapter and reveals the no-coupons text instead.
     */
    private void loadCoupons(Coupons coupons) {
        recyclerCoupons.setLayoutManager(new LinearLayoutManager(MyApplication.getAppContext(), RecyclerView.VERTICAL, false));
        if (!coupons.getData().getCoupons().isEmpty()) {
            CouponsAdapter couponsAdapter = new CouponsAdapter(MyApplication.getAppContext(), coupons.getData().getCoupons());
            recyclerCoupons.setAdapter(couponsAdapter);
        } else {
            noCouponsText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes a View so it can serve as a click handler, and behaves like the system back action.
     */
    public void goBack(View view) {
        onBackPressed();
    }
}
