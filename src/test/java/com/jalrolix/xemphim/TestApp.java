package com.jalrolix.xemphim;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.CastContext;

import org.robolectric.util.ReflectionHelpers;

/**
 * The app under Robolectric (set in robolectric.properties): Fresco's SoLoader needs the native
 * library folder, which a device sets and Robolectric leaves empty. Robolectric starts each test
 * in a new app but keeps the JVM's statics, and resets the framework's MediaRouter under
 * androidx's global one: that one and CastContext, which listens to it, start afresh as in a new
 * process.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getFilesDir().getAbsolutePath();
        ReflectionHelpers.setStaticField(MediaRouter.class, "sGlobal", null);
        ReflectionHelpers.setStaticField(CastContext.class, "sharedInstance", null);
        super.onCreate();
    }
}
