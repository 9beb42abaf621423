/*
 * Opens the film detail screen from a bundle of film fields, and turns a duration string into a
 * minutes label. The two open methods copy the same keys into the intent and behave the same way;
 * only their log text differs.
 */
package com.jalrolix.xemphim.util2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.screen.filmdetail.activity.FilmDetailActivity;

public class FilmNavigator {
    public static void openFilmDetail(Context context, Bundle bundle) {
        // The bundle must not be null, because it is read before anything else happens.
        Logger2.logDebugTagged("devtag", "gotoFilm notificationId===" + bundle.getString("notification_id"));

        Intent intent = new Intent(context, FilmDetailActivity.class);
        intent.putExtra("id", bundle.getString("id"));
        intent.putExtra("title", bundle.getString("title"));
        intent.putExtra("cover_image_url", bundle.getString("cover_image_url"));
        intent.putExtra("group_id", bundle.getString("group_id"));
        // Only notification_id has a default: when it is missing it becomes an empty string, while
        // any other missing key is passed on as null.
        intent.putExtra("notification_id", bundle.getString("notification_id", ""));
        context.startActivity(intent);
    }

    public static void openFilmDetailFromPush(Context context, Bundle bundle) {
        Logger2.logDebugTagged("devtag", "goto FilmDetail notificationId===" + bundle.getString("notification_id"));

        Intent intent = new Intent(context, FilmDetailActivity.class);
        intent.putExtra("id", bundle.getString("id"));
        intent.putExtra("title", bundle.getString("title"));
        intent.putExtra("cover_image_url", bundle.getString("cover_image_url"));
        intent.putExtra("group_id", bundle.getString("group_id"));
        intent.putExtra("notification_id", bundle.getString("notification_id", ""));
        context.startActivity(intent);
    }

    public static String formatDuration(Context context, String durationString) {
        if (durationString == null) {
            return null;
        }
        // The whole string is parsed as an integer and divided by 60 with truncation, so "5430"
        // gives "90 " followed by the resource label. Text that is not an integer, such as "90.5",
        // returns null.
        try {
            int duration = Integer.valueOf(durationString);
            return duration / 60 + " " + context.getString(R.string.detail_minus);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
