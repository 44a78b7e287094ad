/*
 * Drives LoginActivity under Robolectric through email login, field validation, a goBack launch,
 * Google and Facebook sign-in and Skip, then checks which activity it starts and what SharedPrefs
 * holds afterwards. Every test begins from AppTestSupport.freshApp(). Buttons are tapped by their
 * visible text through press and find. The Google and Facebook tests capture the intent the login
 * screen starts and hand a built result back with receiveResult. DeviceHttp is registered in
 * @Config, so each Graph request the Facebook SDK makes here opens its connection through it.
 */
package com.cyledor.app;

import static com.cyledor.app.AppTestSupport.prefs;
import static com.cyledor.app.AppTestSupport.started;
import static com.cyledor.app.AppTestSupport.toast;
import static com.cyledor.app.AppTestSupport.type;
import static com.cyledor.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyledor.app.presentation.DashboardActivity;
import com.cyledor.app.presentation.ui.auth.LoginActivity;
import com.cyledor.app.repository.Repository;
import com.cyledor.app.repository.SharedPrefs;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/** J3-J6: email, Google and Facebook sign-in and skip, from the login screen against the shop stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignInTest.DeviceHttp.class)
public class SignInTest {

    /**
     * The host's part for the Facebook SDK: it opens every Graph connection in chunked streaming mode, which a
     * device's HttpURLConnection ignores for a GET without a body but the JVM's refuses ("cannot write to a
     * URLConnection if doOutput=false"). This opens the connection as the SDK does, less that mode.
     */
    @Implements(GraphRequest.class)
    public static class DeviceHttp {
        /**
         * Robolectric runs this in place of GraphRequest.createConnection. It sets the same two
         * headers, with the User-Agent carrying the SDK's own version, but never calls
         * setChunkedStreamingMode.
         */
        @Implementation
        protected static HttpURLConnection createConnection(URL url) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", "FBAndroidSDK." + FacebookSdk.getSdkVersion());
            connection.setRequestProperty("Accept-Language", Locale.getDefault().toString());
            return connection;
        }
    }

    @Before
    public void setUp() {
        // The Skip test expects the first-open flag to be set when it starts, and the failed-login
        // test expects an empty login token; both rely on this reset before every test.
        AppTestSupport.freshApp();
    }

    /** Taps the view showing {@code text}: the buttons the layouts wire through android:onClick. */
    static void press(Activity activity, String text) {
        // The search starts at the decor view, so any view in the window can match, not only those
        // in the content layout.
        View view = find(activity.getWindow().getDecorView(), text);
        // performClick returns true only when a click listener ran, so this fails both when no
        // view shows the text and when the matching view isn't clickable.
        assertTrue("no view " + text, view != null && view.performClick());
        // Runs the work the click posted to the main looper before the caller checks its results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A depth-first search that checks a view before its children and returns the first match.
     * EditTexts are skipped, so a field whose typed text equals a button label is never tapped.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && !(view instanceof EditText) && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof test sits in the loop condition, so a leaf view runs no iterations and
        // falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * setup() takes the activity through create, start and resume before typing. The method
     * returns right after the tap without waiting for the server, so each caller waits for the
     * outcome it checks.
     */
    static LoginActivity login(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPassword, password);
        press(login, "Login");
        return login;
    }

    @Test
    public void emailLoginSavesTheSessionAndOpensTheDashboard() {
        LoginActivity login = login("asha@shop.example", "asha12345");
        assertTrue(started(login, DashboardActivity.class).getBooleanExtra("isInitial", false));
        assertTrue(login.isFinishing());
        SharedPrefs prefs = prefs();
        assertEquals("asha@shop.example", prefs.getUserToken().getEmail());
        // The saved token must have the 48-character length of a server-issued token, not the
        // empty value a failed login leaves.
        assertEquals(48, prefs.getUserToken().getLoginToken().length());
        // These values are expected from the shop's data for this account, saved to SharedPrefs as
        // part of the login.
        assertEquals("Lalitpur", prefs.getBillingAddress().getBillCity());
        assertEquals("100", prefs.getDeliveryCharge());
        assertEquals(1, prefs.getDiscountCardHolder());
        assertEquals(10, prefs.getSpecialCard().getDiscountPercentage());
        assertFalse(prefs.getIsFirstTime());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordKeepTheUserOnLogin() {
        // All three attempts reuse one activity, one step at a time: both fields empty gives the
        // email error, an email alone gives the password error, and only a filled form reaches the
        // server.
        LoginActivity login = login("", "");
        assertEquals("Email cannot be empty", ((EditText) login.findViewById(R.id.edtEmail)).getError().toString());
        type(login, R.id.edtEmail, "asha@shop.example");
        press(login, "Login");
        assertEquals("Password cannot be empty", ((EditText) login.findViewById(R.id.edtPassword)).getError().toString());
        type(login, R.id.edtPassword, "wrong-password");
        press(login, "Login");
        // The refusal arrives asynchronously, so the toast only appears some time after the tap.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("These credentials do not match our records.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // After a refused login the token stays the empty string; no partial session is saved.
        assertEquals("", prefs().getUserToken().getLoginToken());
    }

    @Test
    public void loginFromAGoBackLaunchReturnsToTheCaller() {
        // With goBack set, a successful login just finishes the screen and starts nothing, so
        // control returns to whichever activity opened it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("goBack", true)).setup().get();
        type(login, R.id.edtEmail, "bikash@shop.example");
        type(login, R.id.edtPassword, "bikash12345");
        press(login, "Login");
        // Finishing waits on the login response, which is why this polls instead of asserting
        // straight away.
        waitUntil(login::isFinishing);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("bikash@shop.example", prefs().getUserToken().getEmail());
    }

    @Test
    public void googleSignInRegistersTheAccountAndOpensTheDashboard() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        press(login, "Login with Google");
        // The sign-in intent the tap launched; both results below are delivered as answers to it.
        Intent signIn = shadowOf(login).getNextStartedActivity();
        // The nanoTime suffix makes the email new on every run, so registration creates an account
        // instead of finding one.
        String email = "g" + System.nanoTime() + "@gmail.example";
        // Builds the signed-in account the result carries, with an id token derived from the email
        // and an expiry one hour ahead, in seconds since the epoch.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1090", "google-id-token-" + email, email, "Gita Gurung",
                "Gita", "Gurung", null, System.currentTimeMillis() / 1000 + 3600, "1090",
                Collections.singleton(new Scope("email")));
        Intent answer = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        // The register call is made to fail, so the first result ends in the connectivity toast
        // checked next, not on the dashboard.
        AppTestSupport.stub("fail?path=register");
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, answer);
        toast("Please check your Internet Connection");
        // A second attempt with the same answer is expected to register and open the dashboard.
        press(login, "Login with Google");
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_OK, answer);
        assertTrue(started(login, DashboardActivity.class).getBooleanExtra("isInitial", false));
        assertEquals(email, prefs().getUserToken().getEmail());
        assertEquals("Gita", prefs().getUserToken().getName());
        // Reads the profile back from the server to prove the Google id token was sent with the
        // registration.
        assertEquals("google-id-token-" + email, Repository.getInstance().getProfile(prefs().getUserToken().getLoginToken())
                .blockingFirst().getData().getUser().getGoogleToken());
    }

    @Test
    public void facebookSignInAsksGraphForTheUserAndOpensTheDashboard() throws Exception {
        String email = "f" + System.nanoTime() + "@facebook.example";
        String token = "EAAfb" + System.nanoTime();
        // Gives AppTestSupport.stub the token, user id 7001, name and email that the Graph lookup
        // for this user is expected to return, before the login screen exists.
        AppTestSupport.stub("facebook/users?token=" + token + "&id=7001&name=Hari%20Rai&email=" + email);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        press(login, "Login with Facebook");
        Intent facebook = shadowOf(login).getNextStartedActivity();
        // Confirms the SDK's login flow was launched rather than some other screen.
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());

        // What FacebookActivity hands back after the user accepts: the login request with its token.
        Bundle request = facebook.getBundleExtra("com.facebook.LoginFragment:Request");
        // Without the SDK's class loader the bundle can't unparcel the SDK's own login request
        // class.
        request.setClassLoader(AccessToken.class.getClassLoader());
        Object loginRequest = request.getParcelable("request");
        // The token is issued for the app's own Facebook id and user 7001 and expires one hour
        // from now.
        AccessToken accessToken = new AccessToken(token, login.getString(R.string.facebook_app_id), "7001",
                Collections.singleton("email"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + 3600000), new Date(), null);
        // createTokenResult isn't public, so it is found by reflection and invoked as a static
        // method with a null receiver.
        Class<?> resultClass = Class.forName("com.facebook.login.LoginClient$Result");
        Method createTokenResult = resultClass.getDeclaredMethod("createTokenResult", loginRequest.getClass(), AccessToken.class);
        createTokenResult.setAccessible(true);
        Bundle result = new Bundle();
        // Stores the result under the key the SDK's login fragment reads from the returned intent.
        result.putParcelable("com.facebook.LoginFragment:Result", (android.os.Parcelable) createTokenResult.invoke(null, loginRequest, accessToken));
        shadowOf(login).receiveResult(facebook, Activity.RESULT_OK, new Intent().putExtras(result));

        assertTrue(started(login, DashboardActivity.class).getBooleanExtra("isInitial", false));
        assertEquals(email, prefs().getUserToken().getEmail());
        assertEquals("Hari Rai", prefs().getUserToken().getName());
        // The profile keeps the Facebook access token the sign-in sent to the server.
        assertEquals(token, Repository.getInstance().getProfile(prefs().getUserToken().getLoginToken())
                .blockingFirst().getData().getUser().getFacebookToken());
    }

    @Test
    public void skipOpensTheDashboardAndClearsTheFirstOpenFlag() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Checks the flag before the tap, so the later assertFalse shows that Skip cleared it.
        assertTrue(prefs().getIsFirstTime());
        press(login, "Skip");
        assertTrue(started(login, DashboardActivity.class).getBooleanExtra("isInitial", false));
        assertFalse(prefs().getIsFirstTime());
        assertTrue(login.isFinishing());
    }
}
