/*
 * Stand-in for com.google.android.gms.cast.framework.SessionManager (see CastContext for why). Own
 * code with only the member the app calls, getCurrentCastSession; CastContext starts and ends the
 * session as routes are selected and unselected.
 */
package com.google.android.gms.cast.framework;

import androidx.mediarouter.media.MediaRouter;

public class SessionManager {
    private CastSession currentSession;

    SessionManager() {
    }

    /** The session on the selected Cast route, or null when there is none. */
    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    void startSession(MediaRouter.RouteInfo route) {
        if (currentSession != null) {
            currentSession.end();
        }
        currentSession = new CastSession(route);
    }

    void endSession(MediaRouter.RouteInfo route) {
        if (currentSession != null && currentSession.isOn(route)) {
            currentSession.end();
            currentSession = null;
        }
    }
}
