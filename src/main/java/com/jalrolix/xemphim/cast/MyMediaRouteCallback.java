/*
 * Counts the cast routes the media router reports and shows or hides the cast button, storing that
 * state in AppPreferences, when the count moves between zero and one. The router drives it through
 * onRouteAdded and onRouteRemoved, and selection events are ignored.
 */
package com.jalrolix.xemphim.cast;

import android.content.Context;
import android.view.View;

import androidx.mediarouter.media.MediaRouter;

import com.jalrolix.xemphim.util.AppPreferences;

public class MyMediaRouteCallback extends MediaRouter.Callback {

    private Context mContext;
    /**
     * Starts at 0 and changes only in the add and remove callbacks, so it stays correct only if
     * each removal follows its addition.
     */
    private int mRouteCount;
    private View btnChromeCast;

    public MyMediaRouteCallback(Context context, View btnChromeCast) {
        mContext = context;
        this.btnChromeCast = btnChromeCast;
    }

    public Context getContext() {
        return mContext;
    }

    public int getRouteCount() {
        return mRouteCount;
    }

    @Override
    public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
        mRouteCount++;
        // Only the step from 0 to 1 touches the UI, so a second or third route does not reapply
        // visibility or rewrite the preference.
        if (mRouteCount == 1) {
            // Show the button when a device is discovered.
            btnChromeCast.setVisibility(View.VISIBLE);
            AppPreferences.setCastButtonShow(mContext, true);
        }
    }

    @Override
    public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
        mRouteCount--;
        if (mRouteCount == 0) {
            // Hide the button if there are no devices discovered.
            btnChromeCast.setVisibility(View.GONE);
            AppPreferences.setCastButtonShow(mContext, false);
        }
    }

    @Override
    public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
    }

    @Override
    public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
    }
}
