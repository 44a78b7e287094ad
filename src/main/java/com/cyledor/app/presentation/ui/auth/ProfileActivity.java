/*
 * Shows the signed-in user's profile, links to the wishlist, order history, coupons, password
 * change and account update screens, and handles logout. On each resume the profile comes either
 * from a "user" intent extra or, without one, from Repository.getProfile using the saved login
 * token. Either way it is kept in user and drawn by setUserData, and updateAccountInfo passes that
 * same object on to UpdateAccountActivity. Logout clears the saved user and the cart, signs out of
 * Google and Facebook, and restarts LoginActivity. The discount-card dialog uses only data stored
 * in SharedPrefs.
 */
package com.cyledor.app.presentation.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProvider;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.cyledor.app.R;
import com.cyledor.app.db.CartViewModel;
import com.cyledor.app.model.login.SpecialCard;
import com.cyledor.app.model.profile.User;
import com.cyledor.app.presentation.ui.coupons.CouponsActivity;
import com.cyledor.app.presentation.ui.history.OrderHistoryActivity;
import com.cyledor.app.presentation.ui.wishlist.WishListActivity;
import com.cyledor.app.repository.ApiConfig;
import com.cyledor.app.repository.Repository;
import com.cyledor.app.repository.SharedPrefs;
import com.squareup.picasso.Picasso;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ProfileActivity extends AppCompatActivity {
    /**
     * Wishlist and order-history views double as counters, filled by setUserData.
     */
    TextView wishList, orderHistory, customerName, customerNameHeading, email, phone, address;
    private LinearLayoutCompat layoutProgress;
    private SharedPrefs sharedPrefs;
    Repository repository;
    /**
     * Profile fetch subscription; disposed when the screen is destroyed.
     */
    Disposable request;
    private CartViewModel cartViewModel;
    /**
     * Profile last shown on screen, of the profile model type rather than the login one; it stays
     * null until onResume supplies it, and updateAccountInfo forwards it as is.
     */
    private User user;
    /**
     * Built with the same options as on the login screen, but used here only to sign out.
     */
    private GoogleSignInClient mGoogleSignInClient;
    private GoogleSignInOptions gso;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_profile);

        sharedPrefs = SharedPrefs.getInstance(this);
        // Scoped to this activity and used only to empty the cart on logout.
        cartViewModel = new ViewModelProvider(this).get(CartViewModel.class);

        repository = Repository.getInstance();
        customerName = findViewById(R.id.customerNameText);
        customerNameHeading = findViewById(R.id.customerNameHeading);
        email = findViewById(R.id.customerEmailText);
        phone = findViewById(R.id.customerPhoneText);
        address = findViewById(R.id.customerAddressText);
        wishList = findViewById(R.id.wishListText);
        orderHistory = findViewById(R.id.orderHistoryText);
        layoutProgress = findViewById(R.id.layoutProgress);

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

    }

    /**
     * Runs each time the screen comes back to the front, so without the extra the profile is
     * fetched again on every return, for example from the wishlist.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // A passed-in user skips the network call completely.
        if (getIntent().getSerializableExtra("user") != null) {
            user = (User) getIntent().getSerializableExtra("user");
            setUserData((User) getIntent().getSerializableExtra("user"));

        } else {
            fetchData();
        }
    }

    public void goBack(View view) {
        onBackPressed();
    }

    /**
     * Finishing right after the start means pressing back on the update screen does not come back
     * to this profile.
     */
    public void updateAccountInfo(View view) {
        Intent intent = new Intent(this, UpdateAccountActivity.class);
        intent.putExtra("user", user);
        startActivity(intent);
        finish();
    }

    public void onPasswordChange(View view) {
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }

    public void onCouponsClicked(View view) {
        startActivity(new Intent(this, CouponsActivity.class));
    }

    /**
     * The dialog cannot be cancelled from outside, so only its two buttons close it. On accept,
     * the saved user and cart are cleared before the login screen starts, so it opens with no
     * session.
     */
    public void onLogoutPressed(View view) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View popupView = LayoutInflater.from(this).inflate(R.layout.dialog_option_pop_up, null);
        dialogBuilder.setView(popupView);
        final AppCompatTextView dialogText = popupView.findViewById(R.id.dialogText);
        final AppCompatButton btnAccept = popupView.findViewById(R.id.btnAccept);
        final AppCompatButton btnCancel = popupView.findViewById(R.id.btnCancel);
        dialogText.setText("Are you sure you want to logout ?");
        btnAccept.setText("Yes, Logout");
        btnCancel.setText("Cancel");
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCancelable(false);
        btnAccept.setOnClickListener(v -> {
            alertDialog.dismiss();
            sharedPrefs.removeSavedUser();
            cartViewModel.deleteAllCartItems();
            // Google sign-out runs asynchronously; its toast is tied to this activity's listener
            // while the activity finishes just after.
            googleLogout();
            facebookLogout();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        });
        btnCancel.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        alertDialog.show();
    }

    /**
     * Initializes the Facebook SDK before LoginManager is used, in the same way LoginActivity
     * does.
     */
    private void facebookLogout() {
        FacebookSdk.fullyInitialize();
        LoginManager.getInstance().logOut();
    }

    /**
     * Acts only when the stored holder flag equals 1; any other value does nothing. A holder whose
     * stored card has an empty name gets the processing dialog instead of the card details.
     */
    public void onDiscountCard(View view) {
        SpecialCard specialCard = sharedPrefs.getSpecialCard();
        if (sharedPrefs.getDiscountCardHolder() == 1) {
            if (!specialCard.getName().isEmpty()) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                View popupView = LayoutInflater.from(this).inflate(R.layout.dialog_discount_card, null);
                dialogBuilder.setView(popupView);
                AlertDialog alertDialog = dialogBuilder.create();
                // The dialog is shown before its fields are filled; the views belong to the
                // inflated layout, so text set afterwards still appears.
                alertDialog.show();

                final AppCompatTextView userName = popupView.findViewById(R.id.userName);
                final AppCompatTextView userAddr = popupView.findViewById(R.id.userAddr);
                final AppCompatTextView userPhone = popupView.findViewById(R.id.userPhone);
                final AppCompatTextView userJob = popupView.findViewById(R.id.userJob);
                final AppCompatTextView userEmail = popupView.findViewById(R.id.userEmail);
                final AppCompatTextView discountValue = popupView.findViewById(R.id.discountValue);
                final AppCompatImageView userImg = popupView.findViewById(R.id.imgUser);
                final AppCompatImageView imgQr = popupView.findViewById(R.id.imgQr);

                userName.setText(": " + specialCard.getName());
                userAddr.setText(": " + specialCard.getAddress());
                userPhone.setText(": " + specialCard.getPhone());
                userJob.setText(": " + specialCard.getOccupation());
                userEmail.setText(": " + specialCard.getEmail());
                // The percentage gets a "%" suffix, so a value of 10 reads "10%".
                discountValue.setText(specialCard.getDiscountPercentage() + "%");

                // Picasso loads both the photo and the QR image in the background and fills the
                // views when each one arrives.
                Picasso.get().load(specialCard.getImage()).into(userImg);
                Picasso.get().load(specialCard.getQrCode()).into(imgQr);

            } else {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                View popupView = LayoutInflater.from(this).inflate(R.layout.dialog_discount_card_processing, null);
                dialogBuilder.setView(popupView);
                AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();
            }
        }

    }

    private void googleLogout() {
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Toast.makeText(ProfileActivity.this, "User logged out successfully.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void openOrderHistory(View view) {
        startActivity(new Intent(this, OrderHistoryActivity.class));
    }

    public void navigateToWishList(View view) {
        startActivity(new Intent(this, WishListActivity.class));

    }

    /**
     * Fetches the profile with the saved login token on the io scheduler and handles the reply on
     * the main thread while the progress overlay is shown.
     */
    public void fetchData() {
        layoutProgress.setVisibility(View.VISIBLE);

        request = repository.getProfile(sharedPrefs.getUserToken().getLoginToken()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                    layoutProgress.setVisibility(View.GONE);

                    if (response.getStatus() == ApiConfig.OK) {
                        // The assignment keeps the fetched profile in the user field so that
                        // updateAccountInfo can forward it.
                        setUserData(user = response.getData().getUser());

                    } else {
                        Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }, e -> {
                    Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    layoutProgress.setVisibility(View.GONE);

                });
    }

    /**
     * Null name, email, phone or address show a dash placeholder. Each count goes on its own line
     * above its label, so a wishlist of 3 items reads "3\n My Wishlist". getWishlist must not
     * return null.
     */
    private void setUserData(User user) {
        customerName.setText(user.getName() == null ? "----------" : user.getName());
        customerNameHeading.setText(user.getName() == null ? "----------" : user.getName());

        email.setText(user.getEmail() == null ? "----------" : user.getEmail());
        phone.setText(user.getPhone() == null ? "----------" : user.getPhone());
        address.setText(user.getAddress() == null ? "----------" : "" + user.getAddress());
        wishList.setText(user.getWishlist().size() + "\n My Wishlist");
        orderHistory.setText(user.getOrdersCount() + "\n Order History");
    }

    /**
     * Disposing the fetch stops its callback from touching views after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.dispose();
        }
    }

}
