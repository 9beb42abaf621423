/*
 * Stand-in for com.google.android.gms.cast.framework.CastContext (play-services-cast-framework
 * 18.1.0). The real class loads its implementation from the Google Play services APK (a dynamite
 * module), which Robolectric has not: there getSharedInstance throws
 * "DynamiteModule$LoadingException: No acceptable module found". Own code, written from the app's
 * calls (cast/CastUtils, HomeBoxActivity, FilmDetailFragment, and CastButtonFactory for
 * HomeBoxFragment), with only the members they use. Like the real one it reads the app's
 * OptionsProvider named by the manifest meta-data OPTIONS_PROVIDER_CLASS_NAME, selects routes of
 * the options' receiver application (CastMediaControlIntent.categoryForCast) and follows the route
 * the user picks in MediaRouter: selecting such a route starts a CastSession on it, unselecting it
 * ends the session.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastMediaControlIntent;

public class CastContext {
    public static final String OPTIONS_PROVIDER_CLASS_NAME_KEY =
            "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";

    private static CastContext sharedInstance;

    private final SessionManager sessionManager = new SessionManager();
    private final MediaRouteSelector mergedSelector;
    /** Held here: MediaRouter keeps its instances only weakly, and with them their callbacks. */
    private final MediaRouter mediaRouter;

    private CastContext(Context context, CastOptions options) {
        mergedSelector = new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(options.getReceiverApplicationId()))
                .build();
        mediaRouter = MediaRouter.getInstance(context);
        mediaRouter.addCallback(mergedSelector, new MediaRouter.Callback() {
            @Override
            public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
                sessionManager.startSession(route);
            }

            @Override
            public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
                sessionManager.endSession(route);
            }
        });
    }

    /** Made on the first call (on the main thread, as MediaRouter needs) and kept for the process. */
    public static synchronized CastContext getSharedInstance(Context context) {
        if (sharedInstance == null) {
            Context app = context.getApplicationContext();
            sharedInstance = new CastContext(app, optionsProvider(app).getCastOptions(app));
        }
        return sharedInstance;
    }

    private static OptionsProvider optionsProvider(Context context) {
        String name = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                name = info.metaData.getString(OPTIONS_PROVIDER_CLASS_NAME_KEY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // name stays null
        }
        if (name == null) {
            throw new IllegalStateException("The fully qualified name of the implementation of OptionsProvider"
                    + " must be provided as a metadata in the AndroidManifest.xml with key "
                    + OPTIONS_PROVIDER_CLASS_NAME_KEY + ".");
        }
        try {
            return (OptionsProvider) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Failed to initialize CastContext.", e);
        }
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public MediaRouteSelector getMergedSelector() {
        return mergedSelector;
    }
}
