/*
 * Hosts the main tabbed screen: a bottom navigation bar swaps fragments into one container, but
 * the cart item opens the billing screen instead. onCreate shows the home fragment, then passes
 * the launch intent through onNewIntent so an "offerFragment" extra can switch to the campaign
 * fragment. It then wires the tabs, requests the launch pop-up and asks the Play store about a
 * flexible update. onResume refreshes the cart badge from the CartViewModel and reloads the user
 * profile into SharedPrefs. Tab changes and onHomeClicked go through selectedFragment and
 * showSelectedFragment.
 */
package com.cyledor.app.presentation;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.cyledor.app.R;
import com.cyledor.app.db.CartViewModel;
import com.cyledor.app.model.login.SpecialCard;
import com.cyledor.app.model.popup.PopUpResponse;
import com.cyledor.app.model.profile.User;
import com.cyledor.app.presentation.cart.BillingAndShippingActivity;
import com.cyledor.app.presentation.ui.campaign.CampaignFragment;
import com.cyledor.app.presentation.ui.categories.CategoriesFragment;
import com.cyledor.app.presentation.ui.home.HomeFragment;
import com.cyledor.app.repository.ApiConfig;
import com.cyledor.app.repository.Repository;
import com.cyledor.app.repository.SharedPrefs;
import com.squareup.picasso.Picasso;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class DashboardActivity extends AppCompatActivity {
    /**
     * Fragment last chosen by a tab or onHomeClicked; onNewIntent replaces the container without
     * changing this field.
     */
    private Fragment selectedFragment;
    BottomNavigationView navView;
    private CartViewModel cartViewModel;
    private SharedPrefs sharedPrefs;
    private Repository repository;
    /**
     * Handle to the pop-up request; it stays null when the launch intent lacks the isInitial flag.
     */
    private Disposable popUpRequest;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity's intent is not replaced here, so loadPopUpDialog only sees the extras of
        // the intent that created the activity.
        Bundle extras = intent.getExtras();
        // An intent without extras leaves extras null, so containsKey throws; the catch only logs
        // it and the current fragment stays.
        try {
            if (extras.containsKey("offerFragment")) {
                getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment,
                        CampaignFragment.newInstance()).commit();
            }
        } catch (Exception e) {
            Log.e("Notification Exception", e.toString());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        navView = findViewById(R.id.nav_view);
        sharedPrefs = SharedPrefs.getInstance(this);

        cartViewModel = new ViewModelProvider(this).get(CartViewModel.class);

        selectedFragment = HomeFragment.newInstance();
        showSelectedFragment();
        // After the home fragment, so a notification's "offerFragment" extra opens the campaign tab.
        onNewIntent(getIntent());
        navView.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    selectedFragment = HomeFragment.newInstance();
                    break;
                case R.id.navigation_categories:
                    selectedFragment = CategoriesFragment.newInstance();
                    break;
                case R.id.navigation_campaign:
                    selectedFragment = CampaignFragment.newInstance();
                    break;
                case R.id.navigation_cart:
                    // The cart tab starts an activity and is not selected, so the shown fragment's
                    // tab stays marked and the next cart tap opens the cart again.
                    Intent intent = new Intent(DashboardActivity.this, BillingAndShippingActivity.class);
                    startActivity(intent);
                    return false;

            }
            // Reached for home, categories and campaign; any other item id also lands here and
            // reshows the current selectedFragment.
            showSelectedFragment();
            return true;
        });

        loadPopUpDialog();

        checkAppVersion();
    }

    /**
     * Starts the update flow with request code 100 only when an update is available and the
     * flexible type is allowed; immediate updates are never requested. The answer arrives later in
     * the success listener, and a failed info task has no listener.
     */
    private void checkAppVersion() {
        // Creates instance of the manager.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                // Request the update.
                try {
                    appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.FLEXIBLE,
                            this,
                            100);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Runs only when the launching intent carries isInitial set to true. The pop-up is fetched on
     * the io scheduler and handled on the main thread; a non-OK status or an error is shown as a
     * toast with the server or exception message.
     */
    private void loadPopUpDialog() {
        boolean isInitial = getIntent().getBooleanExtra("isInitial", false);
        if (isInitial) {
            repository = Repository.getInstance();
            popUpRequest = repository.getPopUp()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(popUpResponse -> {
                        if (popUpResponse.getStatus() == ApiConfig.OK) {

                            PopUpResponse.PopUpClass popUpItem = popUpResponse.getData().getPopUp();
                            // Only a display flag of exactly 1 shows the dialog; any other value
                            // shows nothing.
                            if (popUpItem.getDisplay() == 1) {
                                Dialog dialog = new Dialog(DashboardActivity.this, R.style.MyDialogTheme);
                                dialog.setContentView(R.layout.layout_image_dialog);
                                AppCompatImageView imageView = dialog.findViewById(R.id.imgPopUp);
                                AppCompatImageView dialogClose = dialog.findViewById(R.id.dialogClose);
                                Picasso.get()
                                        .load(popUpResponse.getData().getPopUp().getImage())
                                        .into(imageView);
                                // Back, outside taps and the close icon all dismiss the dialog.
                                dialog.setCancelable(true);
                                dialog.setCanceledOnTouchOutside(true);

                                dialog.show();

                                dialogClose.setOnClickListener(view -> {
                                    dialog.dismiss();
                                });

                                imageView.setOnClickListener(view -> {
                                    dialog.dismiss();

                                    // Tapping the image always closes the dialog, but only an
                                    // exact, case-sensitive "web page" category opens the link in
                                    // an ACTION_VIEW intent.
                                    if (popUpItem.getCategory().equals("web page")) {
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(popUpItem.getLink()));
                                        startActivity(i);

                                    }


                                });

                            }

                        } else {
                            Toast.makeText(DashboardActivity.this, popUpResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }, throwable -> Toast.makeText(DashboardActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Runs on each return to this screen, for example back from the cart, so the badge and the
     * stored profile pick up changes made elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();

        addBadge(cartViewModel.getCartCount());

        fetchData();

    }

    /**
     * With an empty login token nothing is requested. On an OK response the special card fields
     * are copied into a new SpecialCard and saved with the discount-card-holder flag; non-OK
     * responses and errors leave stored data as it was and show nothing.
     */
    public void fetchData() {
        String token = sharedPrefs.getUserToken().getLoginToken();

        if (!token.isEmpty()) {
            repository = Repository.getInstance();
            repository.getProfile(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(profileResponse -> {
                        if (profileResponse.getStatus() == ApiConfig.OK) {
                            User user = profileResponse.getData().getUser();

                            //save User data
                            sharedPrefs.saveSpecialCard(new SpecialCard(
                                    user.getSpecialCard().getImage(),
                                    user.getSpecialCard().getOccupation(),
                                    user.getSpecialCard().getAddress(),
                                    user.getSpecialCard().getPhone(),
                                    user.getSpecialCard().getName(),
                                    user.getSpecialCard().getQrCode(),
                                    user.getSpecialCard().getDiscountPercentage(),
                                    user.getSpecialCard().getEmail(),
                                    user.getSpecialCard().getStatus()
                            ));
                            sharedPrefs.isDiscountCardHolder(user.getDiscountCardHolder());
                        }
                    }, throwable -> {
                    });
        }
    }

    /**
     * A count of 0 or less hides the cart badge; 3 items shows the number 3 on the cart icon.
     */
    private void addBadge(int cartCount) {
        BadgeDrawable badgeDrawable = navView.getOrCreateBadge(R.id.navigation_cart);
        if (cartCount > 0) {
            badgeDrawable.setNumber(cartCount);
            badgeDrawable.setVisible(true);
        } else {
            badgeDrawable.setVisible(false);
        }

    }

    /**
     * Replaces the container without adding to the back stack, so back does not step through
     * earlier tabs.
     */
    private void showSelectedFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.nav_host_fragment, selectedFragment);
        transaction.commit();
    }

    /**
     * finish then ends the dashboard even if the super call did not.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Shows a fresh home fragment but does not change the navigation bar's selected item.
     */
    public void onHomeClicked() {
        selectedFragment = HomeFragment.newInstance();
        showSelectedFragment();
    }

}
