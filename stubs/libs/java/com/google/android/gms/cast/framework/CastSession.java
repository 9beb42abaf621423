/*
 * Stand-in for com.google.android.gms.cast.framework.CastSession (see CastContext for why). Own code
 * with only the members the app calls: a session on one selected Cast route, connected from its
 * start until the route is unselected, whose RemoteMediaClient talks to the device on that route.
 */
package com.google.android.gms.cast.framework;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession {
    private final MediaRouter.RouteInfo route;
    private final RemoteMediaClient remoteMediaClient;
    private boolean connected = true;

    CastSession(MediaRouter.RouteInfo route) {
        this.route = route;
        this.remoteMediaClient = new RemoteMediaClient(route);
    }

    public boolean isConnected() {
        return connected;
    }

    /** Null once the session has ended. */
    public RemoteMediaClient getRemoteMediaClient() {
        return connected ? remoteMediaClient : null;
    }

    boolean isOn(MediaRouter.RouteInfo route) {
        return this.route == route;
    }

    void end() {
        connected = false;
    }
}
