/*
 * Keeps the app running as a foreground service while downloads are in progress. Each start
 * command posts a minimum-priority notification that opens the download list when tapped, then
 * hands this instance to the DownloadManager singleton so that it can later call
 * stopDownloadService.
 */
package com.jalrolix.xemphim.download.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.download.DownloadManager;
import com.jalrolix.xemphim.screen.download.downloadlist.DownloadActivity;

import java.security.SecureRandom;

public class DownloadService extends Service {
    /**
     * Picked once when the class loads, so every start in the same process reuses one id and
     * reposting replaces the existing notification.
     */
    private static final int NOTIFICATION_ID = new SecureRandom().nextInt() + 1000;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered, so callers reach the service only through start intents and the
        // reference stored in DownloadManager.
        return null;
    }

    private Notification buildNotification() {
        // Tapping the notification opens DownloadActivity; the immutable flag means the system
        // cannot change the wrapped intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, DownloadActivity.class), PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder;
        // Android O and later require a channel. Creating it again with the same id on each start
        // does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "5dmax_downloadservice_id";
            String channelName = "Download service";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
            chan.setLightColor(Color.RED);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
            builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        } else {
            // Before O, channels do not exist, so the builder is made without one.
            builder = new NotificationCompat.Builder(this);
        }


        builder.setSmallIcon(R.drawable.icon_notification) // small icon
                .setContentTitle(App.getInstance().getString(R.string.app_name))
                .setContentText(App.getInstance().getString(R.string.download_running))
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setContentIntent(pendingIntent);


        return builder.build();
    }

    private void startForegroundNotification() {
        // startForeground runs first so the service is promoted before DownloadManager can use the
        // reference.
        startForeground(NOTIFICATION_ID, buildNotification());
        DownloadManager.getInstance().setDownloadService(this);
    }

    public void stopDownloadService() {
        // Passing true removes the notification before the service stops itself.
        stopForeground(true);
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundNotification();
        // START_STICKY lets the system recreate the service after it is killed. It may then be
        // restarted with a null intent, which this method never reads.
        return START_STICKY;
    }
}
