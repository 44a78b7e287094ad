/*
 * Shows the splash layout, subscribes the device to the "offer" and "all" Firebase Cloud Messaging
 * topics, and after a three-second delay opens the next screen. When the activity was started with
 * a "click_action" extra, that value picks the destination and forwards the matching extras. On an
 * ordinary launch, the first-time flag in SharedPrefs decides between the login screen and the
 * dashboard. The splash then finishes itself.
 */
package com.cyledor.app.presentation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.FirebaseMessaging;
import com.cyledor.app.R;
import com.cyledor.app.presentation.ui.auth.LoginActivity;
import com.cyledor.app.presentation.ui.categories.CategoriesItemActivity;
import com.cyledor.app.repository.SharedPrefs;

public class SplashScreenActivity extends AppCompatActivity {

    private SharedPrefs sharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        sharedPrefs = SharedPrefs.getInstance(this);

        FirebaseMessaging.getInstance().subscribeToTopic("offer");
        FirebaseMessaging.getInstance().subscribeToTopic("all");

        // This is null on a normal launcher start, which sends control to the first-time check
        // below instead of the click-action branches.
        String clickAction = getIntent().getStringExtra("click_action");

        // The Runnable runs once on the main thread after 3000 ms, so every startActivity and
        // finish call below happens on the UI thread.
        new Handler().postDelayed(() -> {
            if (clickAction != null){
                if (clickAction.equals("web page")){
                    Intent intent = new Intent(this, WebPageActivity.class);
                    intent.putExtra("link", getIntent().getStringExtra("link"));
                    startActivity(intent);
                }
                else if (clickAction.equals("offer")){
                    Intent intent = new Intent(this, DashboardActivity.class);
                    intent.putExtra("offerFragment","OfferFragment");
                    startActivity(intent);
                }
                else if (clickAction.equals("category")){
                    Intent intent = new Intent(this, CategoriesItemActivity.class);
                    intent.putExtra("slug", getIntent().getStringExtra("slug"));
                    intent.putExtra("title", getIntent().getStringExtra("slug"));
                    startActivity(intent);
                }
                else if (clickAction.equals("product")){
                    Intent intent = new Intent(this, ProductDetailsActivity.class);
                    intent.putExtra("ProductSlug", getIntent().getStringExtra("slug"));
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(this, DashboardActivity.class);
                    startActivity(intent);
                }
            }
            else {
                // First-time users go to LoginActivity; everyone else reaches the dashboard with
                // "isInitial" set to true.
                if (sharedPrefs.getIsFirstTime()){
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(this, DashboardActivity.class);
                    intent.putExtra("isInitial",true);
                    startActivity(intent);
                }
            }

            // Runs after whichever branch was taken, so pressing back from the next screen never
            // returns to the splash.
            finish();
        },3000);
    }
}
