package com.cyledor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.cyledor.app.presentation.SplashScreenActivity;
import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app the way a user does, with the host's part that a device's system plays: the
 * libraries' content providers run, the launcher activity starts, and each activity the app asks
 * for is started in turn. Each screen reached is drawn to target/screens/. Run it with
 * {@code mvn -B test -Dtest=AppStart}; the shop stand-in starts with the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The libraries' providers, which a device runs before the app's first activity. */
    public static void startProviders() {
        // These run first, as on a device. Picasso.get() in the app relies on PicassoProvider
        // having run, and Firebase and the Facebook SDK are set up by theirs.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(FacebookInitProvider.class);
    }

    @Test
    public void start() throws IOException {
        startProviders();
        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // At most five screens are visited. The loop stops early once a screen starts no other
        // activity.
        for (int screen = 1; activity != null && screen <= 5; screen++) {
            // Runs three seconds of main-looper time, so posted and delayed work is done before
            // the screen is drawn and its next intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            draw(activity, screen);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Only explicit intents can be followed, since the class is taken from the intent's
            // component.
            activity = next == null ? null : Robolectric.buildActivity(
                    (Class<? extends Activity>) classOf(next), next).setup().get();
        }
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void draw(Activity activity, int screen) throws IOException {
        View root = activity.getWindow().getDecorView();
        // GraphicsMode NATIVE makes this drawing produce real pixels. The decor view has its size
        // because setup() laid it out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, the first screen is written as 1-SplashScreenActivity.png.
        File file = new File("target/screens", screen + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + screen + ": " + activity.getClass().getSimpleName() + " -> " + file);
    }
}
