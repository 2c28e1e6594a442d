/*
 * Handles broadcasts from the download notification's buttons, choosing what to do by the "action"
 * string extra. For "cancel" it searches the app's active notifications for the download
 * notification. If it finds it, it removes it and stops the running subject download.
 */
package com.renvirio.download_manager;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.widget.Toast;

public class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getStringExtra("action");
        switch (action) {
            case "start":

                break;
            case "cancel":
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                for (StatusBarNotification sbn : notificationManager.getActiveNotifications()) {
                    Log.d("Notification", sbn.getId() + " : " + sbn.getPackageName());

                    // The download is stopped only when the notification is still showing; if no
                    // notification has that id, nothing is cancelled.
                    if (sbn.getId() == MyCustomNotification.NOTIFICATION_ID) {
                        notificationManager.cancel(sbn.getId());
                        SubjectDownloadManager.getInstance(context).stopDownload();
                    }
                }
                Toast.makeText(context, "" + Thread.activeCount(), Toast.LENGTH_SHORT).show();
                break;
        }

    }
}
