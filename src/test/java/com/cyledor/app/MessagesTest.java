/*
 * Exercises, under Robolectric, how the app routes notification taps, shows push data messages,
 * stores a new messaging token and talks over the chat socket. Each test starts from
 * AppTestSupport.freshApp() after setUp clears Firebase's cached topics store. Notification routes
 * are driven by building SplashScreenActivity with the extras a notification's content intent
 * carries and letting the main looper run past the splash delay. The helpers next and started then
 * pick up the activity the splash launched. Chat traffic is read from the socket's private send
 * buffer, because no chat server answers.
 */
package com.cyledor.app;

import static com.cyledor.app.AppTestSupport.next;
import static com.cyledor.app.AppTestSupport.prefs;
import static com.cyledor.app.AppTestSupport.started;
import static com.cyledor.app.AppTestSupport.tap;
import static com.cyledor.app.AppTestSupport.type;
import static com.cyledor.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyledor.app.model.user.User;
import com.cyledor.app.presentation.DashboardActivity;
import com.cyledor.app.presentation.ProductDetailsActivity;
import com.cyledor.app.presentation.SplashScreenActivity;
import com.cyledor.app.presentation.WebPageActivity;
import com.cyledor.app.presentation.ui.campaign.CampaignFragment;
import com.cyledor.app.presentation.ui.categories.CategoriesItemActivity;
import com.cyledor.app.presentation.ui.chat.ChatActivity;
import com.cyledor.app.repository.KTMNotification;
import com.github.nkzawa.socketio.parser.Packet;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/** J2 notification routes, J29 push messages, J30 the web page and J31 the chat screen. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void setUp() throws Exception {
        // Firebase's topics store is a static that a new process would not share with an earlier test's app.
        Field store = Class.forName("com.google.firebase.messaging.TopicsStore").getDeclaredField("topicsStoreWeakReference");
        store.setAccessible(true);
        // The field is static, so reflection sets it with a null receiver, and the cached weak
        // reference of an earlier test's application is no longer found.
        store.set(null, null);
        // freshApp runs only after the reset, so the new app is built with the store cleared.
        AppTestSupport.freshApp();
    }

    /** The splash screen opened as a notification opens it, after its delay. */
    private static Activity splash(String clickAction, String key, String value) {
        // One key/value pair rides along with click_action, as in the intent the data-message test
        // reads back from a notification. A null value still puts the key, with a null extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)
                .putExtra("click_action", clickAction).putExtra(key, value);
        // setup() takes the activity through create, start, resume and visible before the delay is
        // run.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
        // Idling the main looper for three seconds runs what was posted with a delay inside that
        // window. That is what fires the splash's navigation; a shorter idle could leave no next
        // activity started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    @Test
    public void notificationClickActionsRoute() {
        // The "offer" action lands on the dashboard itself. The extra idle lets the navigation
        // host settle so its current fragment is the campaign one.
        DashboardActivity dashboard = next(splash("offer", "slug", null), DashboardActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                instanceof CampaignFragment);

        // Category and product routes pass the slug under different extra names: "slug" for the
        // category list and "ProductSlug" for product details.
        assertEquals("men", started(splash("category", "slug", "men"), CategoriesItemActivity.class)
                .getStringExtra("slug"));
        assertEquals("oxford-cotton-shirt", started(splash("product", "slug", "oxford-cotton-shirt"),
                ProductDetailsActivity.class).getStringExtra("ProductSlug"));
        // A "news" action with no slug only has to reach the dashboard; no fragment is checked.
        started(splash("news", "slug", null), DashboardActivity.class);
    }

    @Test
    public void webPageRouteShowsTheLink() {
        String link = "https://www.shop.example/pages/about";
        // The URL comes from the "link" extra, and the shadow WebView records the last URL loaded,
        // so the two must match exactly.
        WebPageActivity page = next(splash("web page", "link", link), WebPageActivity.class);
        assertEquals(link, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void dataMessageShowsTheNotificationAndANewTokenIsSavedAndSubscribed() throws Exception {
        // create() runs the service's onCreate, so onMessageReceived can then be called directly,
        // as Firebase would call it.
        KTMNotification service = Robolectric.buildService(KTMNotification.class).create().get();
        // All four values are data keys with no notification payload, so the service itself builds
        // what is shown.
        service.onMessageReceived(new RemoteMessage.Builder("shop@fcm.googleapis.com").addData("title", "Sale")
                .addData("click_action", "product").addData("slug", "oxford-cotton-shirt").addData("link", "https://www.shop.example/sale").build());

        Context app = RuntimeEnvironment.getApplication();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        // A PendingIntent's shadow keeps the intents it was built with, and the last one is the
        // intent that opens. Here it must target the splash and carry the three values copied from
        // the message data.
        Intent open = opens[opens.length - 1];
        assertEquals(SplashScreenActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("product", open.getStringExtra("click_action"));
        assertEquals("oxford-cotton-shirt", open.getStringExtra("slug"));
        assertEquals("https://www.shop.example/sale", open.getStringExtra("link"));

        // A second message leaves the first notification opening with its own data.
        service.onMessageReceived(new RemoteMessage.Builder("shop@fcm.googleapis.com").addData("title", "New in")
                .addData("click_action", "product").addData("slug", "linen-summer-shirt").build());
        // The manager's order of notifications is not relied on. Slugs are gathered from each one
        // and checked as a set of exactly two.
        List<String> slugs = new ArrayList<>();
        for (Notification shown : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            Intent[] intents = shadowOf(shown.contentIntent).getSavedIntents();
            slugs.add(intents[intents.length - 1].getStringExtra("slug"));
        }
        assertEquals(2, slugs.size());
        assertTrue(slugs.contains("oxford-cotton-shirt") && slugs.contains("linen-summer-shirt"));

        // The token is stored in the "SharedPrefs" file under fb_token before any topic work is
        // checked.
        service.onNewToken("token-1");
        assertEquals("token-1", app.getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE).getString("fb_token", null));
        // Firebase Messaging queues the subscriptions in its own store until Play services takes them.
        waitUntil(() -> "S!offer,S!all,".equals(app.getSharedPreferences("com.google.android.gms.appid",
                Context.MODE_PRIVATE).getString("topic_operation_queue", null)));
    }

    @Test
    public void chatIgnoresAnEmptyMessageAndSendsATypedOneWithTheUsersName() throws Exception {
        // The saved user supplies the name sent with join and with each chat message; the other
        // constructor fields are not checked here.
        prefs().saveUser(new User(7, "Asha", "asha@shop.example", "w", "l", 1, "", ""));
        // The controller is kept so the screen can later be driven through pause, stop and
        // destroy.
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class).setup();
        ChatActivity chat = screen.get();
        // No chat server can be had: the socket buffers what is emitted until it connects.
        Field socket = ChatActivity.class.getDeclaredField("socket");
        socket.setAccessible(true);
        // sendBuffer is the socket library's private queue of packets emitted while not connected.
        // Reading it shows exactly what the screen tried to send.
        Field buffer = com.github.nkzawa.socketio.client.Socket.class.getDeclaredField("sendBuffer");
        buffer.setAccessible(true);
        Queue<Packet<?>> sent = (Queue<Packet<?>>) buffer.get(socket.get(chat));

        // A tap with the field empty must add nothing, so only the join and the typed message end
        // up buffered.
        tap(chat, R.id.btnSend);
        type(chat, R.id.edtMessage, "Is the blue shirt in stock?");
        tap(chat, R.id.btnSend);
        // After a send the input field is cleared.
        assertEquals("", ((TextView) chat.findViewById(R.id.edtMessage)).getText().toString());
        // Emits can reach the buffer after the tap returns, hence the wait. The list below is
        // compared as an exact string, so any extra packet from the empty tap would fail it.
        waitUntil(() -> sent.size() >= 2);
        assertEquals("[[\"join\",\"Asha\"], [\"messageDetection\",\"Asha\",\"Is the blue shirt in stock?\"]]",
                sent.stream().map(p -> p.data.toString()).toList().toString());

        // Leaving the screen disconnects the socket and drops its listener.
        com.github.nkzawa.socketio.client.Socket open = (com.github.nkzawa.socketio.client.Socket) socket.get(chat);
        // Only the full lifecycle down to destroy triggers the screen's teardown.
        screen.pause().stop().destroy();
        assertFalse(open.hasListeners("message"));
        // "subs" is the socket's private field of subscriptions. Null after destroy is checked
        // alongside the removed message listener.
        Field subscriptions = com.github.nkzawa.socketio.client.Socket.class.getDeclaredField("subs");
        subscriptions.setAccessible(true);
        assertNull(subscriptions.get(open));
    }
}
