/*
 * Keeps one Typeface per asset path for the life of the process. Each one is loaded from the app's
 * assets on its first request, and the same object is returned after that.
 */
package com.jalrolix.xemphim.util2;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {
    private static FontCache instance;

    private HashMap<String, Typeface> typefaces;

    private FontCache() {
        typefaces = new HashMap<>();
    }

    public static FontCache getInstance() {
        if (instance == null) {
            synchronized (FontCache.class) {
                if (instance == null) {
                    instance = new FontCache();
                }
            }
        }

        return instance;
    }

    public Typeface getTypeface(Context context, String path) {
        // If loading a path throws, nothing is stored, so the next call tries again.
        if (!typefaces.containsKey(path)) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), path);
            typefaces.put(path, typeface);
        }
        return typefaces.get(path);
    }
}
