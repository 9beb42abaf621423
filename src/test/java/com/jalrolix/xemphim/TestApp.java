package com.jalrolix.xemphim;

/**
 * The app under Robolectric (set in robolectric.properties): Fresco's SoLoader needs the native
 * library folder, which a device sets and Robolectric leaves empty.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getFilesDir().getAbsolutePath();
        super.onCreate();
    }
}
