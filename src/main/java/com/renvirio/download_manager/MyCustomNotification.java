/*
 * Builds and updates the single ongoing download notification. showNotification looks up the
 * NotificationManager and creates the builder, so it must run before setProgress or
 * hideNotification, which use those fields. Every notify uses the same fixed id, so each one
 * replaces the previous notification, and ActionReceiver finds it by that id.
 */
package com.renvirio.download_manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.renvirio.R;

public class MyCustomNotification {

    private NotificationManager notificationManager;
    private NotificationCompat.Builder customNotification;
    private Context context;
    private String CHANNEL_ID;

    /**
     * ActionReceiver cancels the notification with this id.
     */
    static final int NOTIFICATION_ID = 20000;

    private static MyCustomNotification mInstance;

    /**
     * Keeps the application context, so the singleton does not hold on to a shorter-lived context.
     */
    private MyCustomNotification(Context context) {
        this.context = context.getApplicationContext();

        CHANNEL_ID = "2001";
    }

    public static MyCustomNotification getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyCustomNotification(context);
        }
        return mInstance;
    }

    public NotificationCompat.Builder getCustomNotification() {
        return customNotification;
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    void showNotification() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent actionCancel = new Intent(context, ActionReceiver.class).putExtra("action", "cancel");
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
        // refresh its extras.
        PendingIntent cancelIntent = PendingIntent.getBroadcast(context, 0, actionCancel,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only on API 26+
            int importance = NotificationManager.IMPORTANCE_LOW;
            // Creating a channel whose id already exists does not add a second one, so calling
            // this on every show is harmless; low importance means no sound.
            NotificationChannel channel = new NotificationChannel("my_channel_01", "channel", importance);
            notificationManager.createNotificationChannel(channel);

            // setOngoing(true) stops the user from swiping the notification away, so it stays
            // until hideNotification runs or ActionReceiver cancels it.
            customNotification =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.app_icon)
                            .setContentTitle("")
                            .setContentText("Downloading Subject")
                            .setOngoing(true)
                            .setProgress(0, 0, false)
                            .setChannelId("my_channel_01");
        } else {
            customNotification =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.app_icon)
                            .setContentTitle("")
                            .setContentText("Downloading Subject")
                            .setOngoing(true)
                            .setProgress(0, 0, false);
        }

        // The Cancel action has ActionReceiver stop the download.
        customNotification.addAction(0, "Cancel", cancelIntent);

        notificationManager.notify(NOTIFICATION_ID, customNotification.build());
    }

    public void setProgress(int progress) {
        // Progress is a percentage because the maximum is fixed at 100; for example,
        // setProgress(40) fills 40 of 100.
        customNotification.setProgress(100, progress, false);
        notificationManager.notify(NOTIFICATION_ID, customNotification.build());
    }

    public void hideNotification() {
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
