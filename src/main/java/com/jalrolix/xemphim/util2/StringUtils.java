/*
 * Small static helpers for URLs and strings. They open a URL in a viewing activity, parse a URL's
 * query into an ordered map, format a numeric string as a dong amount with dot grouping, and build
 * zero-padded page file paths next to an existing path.
 */
package com.jalrolix.xemphim.util2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalrolix.xemphim.log.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class StringUtils {

    public static void openUrl(Context context, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        // Throws if no installed activity handles the VIEW intent for this URI.
        context.startActivity(i);
    }

    /**
     * Folds MalformedURLException into null so callers test for null instead of catching.
     */
    private static URL toUrl(final String url) {
        try {
            return new URL(url);
        } catch (final MalformedURLException e) {
            return null;
        }
    }

    /**
     * @param str
     * @return true if str == null or trimmed length is 0
     */
    public static boolean isBlank(final String str) {
        return str == null || str.trim().isEmpty();
    }


    /**
     * Parse query string parameters (e.g ?param=value&param=value) into map
     */
    public static Map<String, String> parseQueryParams(final String url) throws UnsupportedEncodingException {
        final URL urlObj = toUrl(url);
        // Null means the URL could not be parsed, while an empty map means it has no query.
        if (urlObj == null) return null;

        final Map<String, String> queryPairs = new LinkedHashMap<String, String>();
        final String query = urlObj.getQuery();
        if (query == null) return queryPairs;
        try {
            final String[] pairs = query.split("&");
            for (String pair : pairs) {
                // A pair without "=" gives -1 here; it is skipped and the remaining pairs are
                // still parsed.
                final int idx = pair.indexOf("=");
                if (idx < 0) continue;
                // Keys and values are URL-decoded, so "+" becomes a space. A repeated key keeps
                // its first position in the LinkedHashMap but takes the last value.
                queryPairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
            }
        } catch (StringIndexOutOfBoundsException ex) {
            // Logs the error and returns whatever pairs were collected before it.
            Logger2.logTaggedException("TAG", ex.getMessage(), ex);
        }
        return queryPairs;
    }

    /**
     * format price to VND money. Ex: 100000 -> 100.000Đ
     * @param price
     * @return
     */
    public static String formatPrice(String price) {
        final NumberFormat formatter = new DecimalFormat("#,##0.00");
        formatter.setCurrency(Currency.getInstance(Locale.getDefault()));
        price = TextUtils.isEmpty(price) ? "0" : price;
        // A non-numeric string throws NumberFormatException; empty or null becomes "0".
        double priceDouble = Double.parseDouble(price.trim());
        // With comma grouping, 100000 formats as "100,000.00", which becomes "100.000.00". The
        // replacement "\\." yields a literal dot.
        String finalPrice = formatter.format(priceDouble).replaceAll(",", "\\.");
        // Only an all-zero fraction is dropped: "100.000.00" becomes "100.000", while 1.5 stays
        // "1.50".
        if (finalPrice.endsWith(".00")) {
            int centsIndex = finalPrice.lastIndexOf(".00");
            if (centsIndex != -1) {
                finalPrice = finalPrice.substring(0, centsIndex);
            }
        }
        return String.format("%s\u0110", finalPrice);
    }

    public static String buildPagePath(String oldString, int i) {
        // Keeps everything up to and including the last "/" and the extension from the last "."; a
        // string without "." makes the second substring throw.
        String path = oldString.substring(0, oldString.lastIndexOf("/")+1);
        String fileFormat = oldString.substring(oldString.lastIndexOf("."), oldString.length());
        // Pads to three digits: with "a/b/x.jpg", page 7 gives "a/b/P007.jpg", page 42 gives
        // "a/b/P042.jpg" and page 100 gives "a/b/P100.jpg".
        if (i < 10) {
            path += "P" + "00" + i + fileFormat;
        } else if (i <= 99) {
            path += "P" + "0" + i + fileFormat;
        } else {
            path += "P" + i + fileFormat;
        }
        return path;
    }

    public static String passThrough(String name){
        return name;
    }
}
