/*
 * Handles Firebase Cloud Messaging callbacks. When a registration token changes, it stores the
 * token through SharedPrefs and subscribes the device to two topics. For each incoming message, it
 * builds and posts a notification itself. The message's data map supplies the title and body for a
 * custom expanded layout, plus the click_action, slug and link extras that reach
 * SplashScreenActivity when the notification is tapped. A static counter, shared by all instances,
 * numbers each notification and its PendingIntent.
 */
package com.cyledor.app.repository;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cyledor.app.R;
import com.cyledor.app.presentation.SplashScreenActivity;
import com.cyledor.app.utils.MyApplication;

public class KTMNotification extends FirebaseMessagingService {

    static int counter = 0;
    /**
     * Recreated for every message, so no layout text carries over from one notification to the
     * next.
     */
    private RemoteViews contentViewBig;

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // Persists the new token; the topic subscriptions are requested again each time the token
        // changes.
        SharedPrefs.getInstance(MyApplication.getAppContext()).saveFBToken(s);
        FirebaseMessaging.getInstance().subscribeToTopic("offer");
        FirebaseMessaging.getInstance().subscribeToTopic("all");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Used as the notification id and the request code of its intent, so each message gets its
        // own entry instead of replacing the last; it is kept for the process, not per service
        // instance, and restarts from zero only with a new process.
        counter = counter + 1;
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        contentViewBig = new RemoteViews(getPackageName(),R.layout.custom_notification_large);
        contentViewBig.setTextViewText(R.id.txtTitle,"Shop App");
        // Reads the data payload, not the notification payload; a missing title or body key gives
        // null here.
        contentViewBig.setTextViewText(R.id.txtNotTitle,remoteMessage.getData().get("title"));
        contentViewBig.setTextViewText(R.id.txtDesc,remoteMessage.getData().get("body"));

        Bitmap Icon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher_round);
        Intent notificationIntent = new Intent(this, SplashScreenActivity.class);
        notificationIntent.putExtra("click_action", remoteMessage.getData().get("click_action"));
        notificationIntent.putExtra("slug", remoteMessage.getData().get("slug"));
        notificationIntent.putExtra("link", remoteMessage.getData().get("link"));
        // setFlags replaces all earlier flags, so it must come before addFlags or CLEAR_TASK would
        // be lost.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(MyApplication.getAppContext());
        stackBuilder.addNextIntent(notificationIntent);
        // Each notification's own request code keeps its PendingIntent apart, so FLAG_UPDATE_CURRENT
        // does not overwrite an older notification's extras with the latest message's data.
        int flags=PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT;
        // FLAG_ONE_SHOT lets this intent fire only once, so a second use of the same
        // notification's intent does nothing.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(counter, flags);

        // The channel id "Default" must match the channel created below on Android O and later, or
        // the notification is not shown there.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, "Default")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(Icon)
                        .setCustomBigContentView(contentViewBig)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

        if (notificationManager != null) {
            // Channels exist only from API 26. Creating a channel whose id already exists leaves
            // it in place apart from name updates, so repeating this on every message changes
            // nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "Default";
                NotificationChannel notificationChannel =new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Default channel", NotificationManager.IMPORTANCE_HIGH);

                notificationManager.createNotificationChannel(notificationChannel);
            }
            Notification notification = builder.build();
            // Posting under the incremented counter keeps earlier notifications visible; reusing
            // an id would replace the notification already posted under it.
            notificationManager.notify(counter,notification);
        }
    }

}
