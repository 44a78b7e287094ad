/*
 * Starts SplashScreenActivity, runs its delayed routing by advancing the main looper's clock, and
 * checks which activity it opened. With the first-open flag still set the next screen is
 * LoginActivity; once the flag is cleared it is DashboardActivity, launched with isInitial. The
 * dashboard test then waits until both the image slider and the product list have content.
 */
package com.cyledor.app;

import static com.cyledor.app.AppTestSupport.next;
import static com.cyledor.app.AppTestSupport.prefs;
import static com.cyledor.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyledor.app.presentation.DashboardActivity;
import com.cyledor.app.presentation.SplashScreenActivity;
import com.cyledor.app.presentation.ui.auth.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** J1: the splash screen routes a first launch to login and a returning user to the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppTestSupport.freshApp();
    }

    private static SplashScreenActivity splashAfterItsDelay() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Advancing the paused main looper by three seconds runs the splash screen's delayed work,
        // and the splash must have finished by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void firstLaunchOpensLogin() {
        next(splashAfterItsDelay(), LoginActivity.class);
    }

    @Test
    public void returningUserReachesTheDashboardWithSlidersAndProducts() {
        // Clearing the flag before the splash is built is what routes it to the dashboard.
        prefs().isFirstTime(false);
        DashboardActivity dashboard = next(splashAfterItsDelay(), DashboardActivity.class);
        assertTrue(dashboard.getIntent().getBooleanExtra("isInitial", false));

        ViewGroup slider = dashboard.findViewById(R.id.imageSlider);
        ViewGroup products = dashboard.findViewById(R.id.layoutProducts);
        // The product list may not exist inside layoutProducts yet and loads its data
        // asynchronously, so each step is null-checked before the adapter's item count.
        waitUntil(() -> slider.getChildCount() > 0 && products.findViewById(R.id.productsLists) != null
                && ((RecyclerView) products.findViewById(R.id.productsLists)).getAdapter() != null
                && ((RecyclerView) products.findViewById(R.id.productsLists)).getAdapter().getItemCount() > 0);
    }
}
