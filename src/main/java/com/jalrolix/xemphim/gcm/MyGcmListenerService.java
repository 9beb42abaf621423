/*
 * Receives Firebase Cloud Messaging data messages and turns them into system notifications that
 * open SplashActivity. onMessageReceived copies the data map into a Bundle and drops messages
 * without a type key. showNotification copies every entry into the launch intent, then shows
 * either a plain text notification or, when an image URL is present, downloads the image in the
 * background and shows an image notification. A refreshed token is saved to preferences and then
 * sent to the server through PushRegistrar.
 */
package com.jalrolix.xemphim.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalrolix.xemphim.util.AppPreferences;
import com.jalrolix.xemphim.util2.NotificationHelper;
import com.jalrolix.xemphim.util2.StringUtils;
import com.jalrolix.xemphim.screen.splash.SplashActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

public class MyGcmListenerService extends FirebaseMessagingService {

    private void showNotification(final Bundle data) {
        Intent newIntent = new Intent(this, SplashActivity.class);

        if (data != null) {
            Set<String> keys = data.keySet();
            for (String key : keys) {
                // Every data entry becomes a string extra, so the launched activity sees the same
                // keys as the message.
                newIntent.putExtra(key, data.getString(key));
            }
        }
        // The flag lets the launched activity tell a notification launch from a normal start.
        newIntent.putExtra("IS_NOTIFICATION", true);

        if (data != null) {
            String title = data.getString("title", null);
            String msg = data.getString("message", null);
            String imgUrl = data.getString("image_url", null);

            // Request code 0 with FLAG_UPDATE_CURRENT means each new notification reuses one
            // PendingIntent and replaces its extras, so earlier notifications open with the latest
            // message's data.
            PendingIntent pendingIntent = PendingIntent.getActivity(this,
                    0,
                    newIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // A blank or missing image URL takes the text path; both helper calls receive the
            // current time in seconds as their first argument.
            if (StringUtils.isBlank(imgUrl)) {
                NotificationHelper.getInstance().showTextNotification(PushRegistrar.currentTimeSeconds(),
                        getApplicationContext(),
                        title,
                        msg,
                        pendingIntent);
            } else {
                NotificationImageTask task = new NotificationImageTask(getApplicationContext(),
                        title,
                        msg,
                        imgUrl,
                        pendingIntent);
                task.execute();
            }
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        // Messages with no data entries are ignored entirely.
        if (message.getData() != null && message.getData().size() > 0) {
            Map<String, String> data = message.getData();
            Bundle newBundle = new Bundle();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                newBundle.putString(entry.getKey(), entry.getValue());
            }

            String type = newBundle.getString("type");
            // The type value itself is not inspected; any non-null type leads to a notification.
            if (type == null) {
                return;
            }

            showNotification(newBundle);
        }
    }

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        // The token must be saved first because registerToken reads it back from preferences.
        AppPreferences.saveNotificationClientId(getBaseContext(), s);
        PushRegistrar.registerToken(getBaseContext());
    }

    /**
     * Static, so it holds no reference to the service; it keeps the application context it is
     * given.
     */
    private static class NotificationImageTask extends AsyncTask<Void, Void, Bitmap> {
        private Context context;
        private String title;
        private String message;
        private String imageUrl;
        private PendingIntent contentIntent;

        NotificationImageTask(Context context, String title, String message, String imageUrl, PendingIntent contentIntent) {
            this.context = context;
            this.title = title;
            this.message = message;
            this.imageUrl = imageUrl;
            this.contentIntent = contentIntent;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            Bitmap bitmap = null;
            HttpURLConnection connection = null;
            try {
                // Malformed URLs and network failures raise IOException, which is logged and
                // leaves bitmap null.
                URL url = new URL(imageUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                try {
                    // decodeStream returns null for data it cannot decode, which also suppresses
                    // the notification.
                    bitmap = BitmapFactory.decodeStream(input);
                } finally {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // No notification is shown when the image could not be fetched or decoded; there is no
            // fallback to the text notification.
            if (bitmap != null) {
                NotificationHelper.getInstance().showStyledNotification(PushRegistrar.currentTimeSeconds(),
                        context,
                        bitmap,
                        title,
                        message,
                        contentIntent);
            }
        }
    }
}
