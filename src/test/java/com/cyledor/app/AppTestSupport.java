package com.cyledor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyledor.app.db.KtmDB;
import com.cyledor.app.presentation.ui.auth.LoginActivity;
import com.cyledor.app.repository.SharedPrefs;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** What the screen tests share: a fresh app for each test, the app's next screens, and the stand-in's hooks. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Robolectric keeps static state between tests that a new process would not: the cart
     * database, the snackbar queue (a snackbar of an earlier test would hold the next one back)
     * and the Firebase app are dropped, then the host's providers run again.
     */
    public static void freshApp() {
        try {
            // The field is private, hence setAccessible; on a static field, set ignores its first
            // argument, so null as target is fine.
            Field database = KtmDB.class.getDeclaredField("INSTANCE");
            database.setAccessible(true);
            database.set(null, null);
            // SnackbarManager is looked up by name and its static field nulled, so the queue an
            // earlier test left behind goes with it.
            Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                    .getDeclaredField("snackbarManager");
            snackbars.setAccessible(true);
            snackbars.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed field fails the test here instead of letting state leak quietly into the
            // next test.
            throw new IllegalStateException(e);
        }
        // Clearing Firebase lets the providers below set it up again, as on a fresh start.
        FirebaseApp.clearInstancesForTest();
        // Runs after the resets, so the providers start against the cleared state.
        AppStart.startProviders();
    }

    /** Runs the main looper until the app's background work has delivered and done() holds. */
    public static void waitUntil(BooleanSupplier done) {
        // A 15000 ms (15 s) wall-clock budget: the app's background threads run in real time, not
        // on Robolectric's looper clock.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            // Idles first so results already posted to the main looper are delivered before done()
            // is asked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // Checked after done(), so a condition met in the last round still passes.
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for the app");
            }
            try {
                // Each round sleeps 20 ms, so the 15 s budget allows at most 750 rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for the screen to start another and checks which, without starting it. */
    public static Intent started(Activity from, Class<?> expected) {
        // peek leaves the intent queued; getNextStartedActivity below takes it off, so a later
        // call sees the one after it.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for the screen to start another, then starts it as the system would, checking which it is. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // setup() takes the screen through create, start, resume and visible, so its views are
        // laid out when returned.
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    /** Signs in through LoginActivity and drops the screens it started. */
    public static void signIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPassword, password);
        login.userSignIn(null);
        // Sign-in is over when LoginActivity finishes itself, so this wait covers the whole
        // network round trip.
        waitUntil(login::isFinishing);
        // Robolectric keeps started intents in one queue for the app; left in, they would be what
        // the next started() sees first.
        shadowOf(login).clearNextStartedActivities();
    }

    /** The app's saved preferences: the session, addresses and checkout state. */
    public static SharedPrefs prefs() {
        return SharedPrefs.getInstance(RuntimeEnvironment.getApplication());
    }

    /** An email address no account has yet. */
    public static String newEmail() {
        // nanoTime differs between calls, so each test in a run gets its own address.
        return "u" + System.nanoTime() + "@shop.example";
    }

    /** Waits for the app to show the toast {@code expected}. */
    public static void toast(String expected) {
        // Only the latest toast is compared, so a toast shown after the expected one makes this
        // wait time out.
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The text of the TextView {@code id} under {@code parent}. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly; no key events or focus changes are sent.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles the main looper so work the click posted has run before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls one of the shop stand-in's test hooks (https://www.shop.example/stub/...). */
    public static JsonObject stub(String pathAndQuery) {
        try (InputStream in = new URL("https://www.shop.example/stub/" + pathAndQuery).openStream()) {
            // The whole body is read as UTF-8 and must be a JSON object; an array or a plain value
            // throws.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            // Unchecked, so tests need not declare IOException.
            throw new IllegalStateException(e);
        }
    }
}
