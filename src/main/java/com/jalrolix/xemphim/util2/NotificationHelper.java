/*
 * Builds and posts app notifications through a single lazily created instance. Creating that
 * instance registers a high-importance notification channel on Android O and later. Each public
 * show method picks a builder with the matching channel id on O+ (the plain builder otherwise),
 * fills in icon, texts and tap intent, then hands the result to postNotification. The text variant
 * shows a system big-text layout. The styled variant inflates custom collapsed and expanded
 * RemoteViews from the same bitmap and strings.
 */
package com.jalrolix.xemphim.util2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.R;

public class NotificationHelper {

    /**
     * Set on the first getInstance call and kept for the process lifetime; synchronized access
     * keeps two threads from running the constructor twice.
     */
    private static NotificationHelper instance;

    public static synchronized NotificationHelper getInstance() {
        if(instance == null) {
            instance = new NotificationHelper();
        }

        return instance;
    }

    /**
     * Runs once, so the channel is registered before any show method can run. The id passed here
     * must match the one given to the builders below, or O+ devices have no channel to post into.
     */
    private NotificationHelper() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel newChannel = new NotificationChannel("5dmax_firebase_id", "5dmax_firebase_name", NotificationManager.IMPORTANCE_HIGH);
            newChannel.setDescription("5dmax_firebase_desc");
            NotificationManager notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(newChannel);
        }
    }

    /**
     * A null bitmap leaves the image view as the layout defines it; only the two text views are
     * always set.
     */
    private RemoteViews createExpandedViews(Context context, Bitmap imageBitmap, String title, String desc) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_suggest_expanded_view);
        if(imageBitmap != null) {
            views.setImageViewBitmap(R.id.imageView, imageBitmap);
        }

        views.setTextViewText(R.id.tvTitle, title);
        views.setTextViewText(R.id.tvDesc, desc);
        return views;
    }

    /**
     * show notification
     * @param c
     * @param notifyTitle
     * @param notifyContent
     */
    public void showTextNotification(int notifyId, Context c, String notifyTitle, String notifyContent, PendingIntent pendingIntent) {
        // The text variant does not set auto-cancel, so tapping it leaves it in the shade unless
        // the pending intent's target removes it.
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(c, "5dmax_firebase_id");
        } else {
            builder = new NotificationCompat.Builder(c);
        }

        Notification noti = builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(notifyTitle)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notifyContent))
                .setContentText(notifyContent)
                .build();
        postNotification(c, noti, notifyId);
    }

    /**
     * Both layouts get the same bitmap, title and content, so collapsed and expanded states show
     * matching data.
     */
    public void showStyledNotification(int notifyId, Context mContext, Bitmap imageBitmap, String notifyTitle, String notifyContent, PendingIntent pendingIntent) {
        RemoteViews collapsedViews = createCollapsedViews(mContext, imageBitmap, notifyTitle, notifyContent);
        RemoteViews expandedViews = createExpandedViews(mContext, imageBitmap, notifyTitle, notifyContent);

        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(mContext, "5dmax_firebase_id");
        } else {
            builder = new NotificationCompat.Builder(mContext);
        }

        builder.setSmallIcon(R.drawable.icon_notification)
                .setAutoCancel(true)
                .setCustomContentView(collapsedViews)
                .setCustomBigContentView(expandedViews)
                .setContentIntent(pendingIntent);
        // DecoratedCustomViewStyle keeps the system header, icon and actions around the custom
        // views instead of replacing the whole notification.
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        Notification notification = builder.build();

        postNotification(mContext, notification, notifyId);
    }

    private RemoteViews createCollapsedViews(Context context, Bitmap imageBitmap, String title, String desc) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_suggest_collapsed_view);
        if(imageBitmap != null) {
            views.setImageViewBitmap(R.id.imageView, imageBitmap);
        }

        views.setTextViewText(R.id.tvTitle, title);
        views.setTextViewText(R.id.tvDesc, desc);
        return views;
    }

    /**
     * Posting again with an id that is already showing replaces that notification rather than
     * adding a second one.
     */
    private void postNotification(Context c, Notification noti, int notifyId) {
        final NotificationManager notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notifyId, noti);
    }
}
