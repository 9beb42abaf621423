/*
 * Stand-in for com.google.android.gms.cast.framework.CastButtonFactory (see CastContext for why).
 * Own code with the one member the app calls: the button lists the Cast routes of the app's
 * receiver application.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    public static void setUpMediaRouteButton(Context context, MediaRouteButton mediaRouteButton) {
        mediaRouteButton.setRouteSelector(CastContext.getSharedInstance(context).getMergedSelector());
    }
}
