/*
 * Converts timestamps of the form yyyy-MM-dd'T'HH:mm:ss.SSS'Z' into epoch milliseconds and into a
 * short localized day-and-month label. parseUtcTime reads the text as UTC and returns 0 for blank
 * or malformed input. The private parser uses the device time zone instead and returns -1 for such
 * input.
 */
package com.jalrolix.xemphim.util2;

import android.content.Context;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.log.Logger2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    private static long parseDateLocal(String dateString) {
        // The trailing Z is only a literal, so the time is read in the device's default zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());

        if (dateString == null) {
            return -1;
        }
        try {
            long time = formatter.parse(dateString).getTime();
            return time;
        } catch (ParseException ex) {
            return -1;
        }
    }

    public static long parseUtcTime(String time) {
        if (StringUtils.isBlank(time)) {
            return 0;
        }
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return sourceFormat.parse(time).getTime();
        } catch (ParseException e) {
            Logger2.logDebug(e.getMessage());
        }
        return 0;
    }

    public static String formatDayMonth(Context context, String dateString) {
        // A null or unparseable string yields -1, so the label shows the day and month of one
        // millisecond before the epoch, in local time.
        long time = parseDateLocal(dateString);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH) + 1;
        return context.getResources().getString(R.string.day) + " " + String.valueOf(day)
                + " " + context.getResources().getString(R.string.month) + " " + month;
    }

}
