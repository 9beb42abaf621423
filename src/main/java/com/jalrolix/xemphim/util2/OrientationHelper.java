/*
 * Turns raw sensor angles from OrientationEventListener into portrait or landscape events for a
 * subclass. Angles are snapped to the four Surface rotations, with 30-degree dead zones between
 * them. A callback fires only when the snapped rotation changes. Whether that rotation reads as
 * portrait or landscape depends on the device's natural orientation, computed once from the
 * current rotation and configuration and then cached.
 */
package com.jalrolix.xemphim.util2;

import android.content.Context;
import android.content.res.Configuration;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import java.util.concurrent.locks.ReentrantLock;

public abstract class OrientationHelper extends OrientationEventListener {

    /**
     * Last snapped rotation, or -1 while the angle sits in a dead zone.
     */
    public int orientation = -1;
    /**
     * 0 means not yet computed; a computed value is always portrait or landscape, both non-zero,
     * so it is computed once.
     */
    private volatile int defaultOrientation = 0;
    private ReentrantLock lock = new ReentrantLock(true);
    private Context context;

    public OrientationHelper(Context context) {
        super(context);
        this.context = context;
    }

    private int getDefaultOrientation() {
        if (defaultOrientation == 0) {
            lock.lock();
            defaultOrientation = computeDefaultOrientation(context);
            lock.unlock();
        }
        return defaultOrientation;
    }

    private void handleRotation(int rotation) {
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            onOrientationDetected(getDefaultOrientation());
        } else {
              // A quarter turn swaps the natural orientation: on a natural-landscape tablet,
              // ROTATION_90 reports portrait.
              onOrientationDetected(getDefaultOrientation() == Configuration.ORIENTATION_LANDSCAPE
                    ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onOrientationChanged(int degrees) {
        // Angles such as 45 or 135 match no bucket and stay -1.
        int newOrientation = -1;
        if (degrees >= 330 || degrees < 30) {
            newOrientation = Surface.ROTATION_0;
        } else if (degrees >= 60 && degrees < 120) {
            newOrientation = Surface.ROTATION_90;
        } else if (degrees >= 150 && degrees < 210) {
            newOrientation = Surface.ROTATION_180;
        } else if (degrees >= 240 && degrees < 300) {
            newOrientation = Surface.ROTATION_270;
        }
        // Passing through a dead zone stores -1 without a callback. The next bucket then always
        // differs from it, so 0 → 45 → 10 reports ROTATION_0 again. Degrees of -1 (device flat)
        // are ignored entirely.
        if (orientation != newOrientation && degrees != -1) {
            this.orientation = newOrientation;
            if (newOrientation != -1) {
                handleRotation(newOrientation);
            }
        }
    }

    private int computeDefaultOrientation(Context context) {
        WindowManager windowManager =  (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int defaultOrientation = Configuration.ORIENTATION_PORTRAIT;
        Configuration config = context.getResources().getConfiguration();
        int rotation = windowManager.getDefaultDisplay().getRotation();
        boolean isConfigLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean isRotationVertical = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
        // A vertical rotation with a landscape configuration, or a sideways rotation with a
        // portrait one, means the device is naturally landscape. For example, a phone held
        // sideways gives ROTATION_90 with a landscape configuration, so it stays portrait.
        if((isRotationVertical && isConfigLandscape) ||
                (!isRotationVertical && !isConfigLandscape)) {
            defaultOrientation = Configuration.ORIENTATION_LANDSCAPE;
        }
        return defaultOrientation;
    }

    public abstract void onOrientationDetected(int orientation);
}
