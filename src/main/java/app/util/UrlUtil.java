/*
 * Returns a URL's last path segment, or null when parsing fails.
 */
package app.util;

import java.net.URL;

public class UrlUtil {
    public static String lastPathSegment(final String url) {
        try {
            final URL urlL = new URL(url);
            if (urlL.getPath() == null)
                return null;

            // Trailing empty parts are dropped, so "/a/b/" gives "b", while "/" gives no parts and
            // hence null.
            final String pathSegments[] = urlL.getPath().split("/");
            if (pathSegments.length >= 1)
                return pathSegments[pathSegments.length-1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
