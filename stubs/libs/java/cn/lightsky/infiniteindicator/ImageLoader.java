/*
 * Stand-in for InfiniteIndicator's image loader (see InfiniteIndicator.java): fills a page's image
 * view from the page's resource when no RecyleAdapter makes the page views.
 */
package cn.lightsky.infiniteindicator;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void load(Context context, ImageView targetView, Object res);
}
