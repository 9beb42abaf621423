/*
 * LinearLayoutManager whose smoothScrollToPosition uses a slower custom scroller. The scroller
 * asks this manager for the scroll direction, and RecyclerView drives it through
 * startSmoothScroll.
 */
package com.jalrolix.xemphim.screen.common;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SlowSmoothLinearLayout extends LinearLayoutManager {

    private Context context;

    /**
     * The context is kept because the LinearSmoothScroller built on each smooth scroll needs one.
     */
    public SlowSmoothLinearLayout(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {

        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {

            // Fixed time per pixel, scaled by screen density, for a slower scroll
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // densityDpi is pixels per inch, so this works out to 70 ms per inch; at 420 dpi
                // that is about 0.167 ms per pixel, and 1000 px takes about 167 ms.
                return 70 / (float) displayMetrics.densityDpi;
            }

            @Override
            public PointF computeScrollVectorForPosition(int i) {
                // Delegates to the enclosing manager so the scroller moves in the direction this
                // layout's orientation and reverse setting imply.
                return SlowSmoothLinearLayout.this.computeScrollVectorForPosition(i);
            }
        };

        // The target has to be set before the scroller starts, or it has no position to seek.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
