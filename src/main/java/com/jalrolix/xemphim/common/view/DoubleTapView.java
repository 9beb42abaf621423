/*
 * Linear layout that lets a gesture detector supplied from outside see its touch events first.
 * Until setGestureDetector is called, touches go straight to the layout's normal handling.
 */
package com.jalrolix.xemphim.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class DoubleTapView extends LinearLayout {
    private GestureDetector gestureDetector;

    public DoubleTapView(Context context) {
        super(context);
    }

    public DoubleTapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DoubleTapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is consumed here only when the detector reports that it handled it. Otherwise
        // the layout's default handling decides, so gestures the detector does not recognise still
        // behave normally.
        if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            return true;
        }

        return super.onTouchEvent(event);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }
}
