/*
 * ViewPager whose height can be tied to one chosen view instead of to its own children. Once
 * setHeightView is called, each measure pass measures that view at the pager's width with no
 * height limit and fixes the pager to the resulting height. Without a view it measures like a
 * normal ViewPager.
 */
package com.jalrolix.xemphim.newdesign.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DetailViewPager extends ViewPager {
    private View heightView;

    public DetailViewPager(Context context) {
        super(context);
    }

    public DetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeightView(View v) {
        // requestLayout makes the next measure pass use the new view.
        heightView = v;
        requestLayout();
    }

    // Sizes the pager to the measured height of the given view
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // UNSPECIFIED lets the view report its full content height rather than being clipped by
        // the pager's own height limit.
        heightView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int h = heightView.getMeasuredHeight();
        // EXACTLY forces the pager to that height; for example a measured height of 640 px gives a
        // pager 640 px tall. A result of 0 gives a pager with no height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h > 0 ? h : 0, MeasureSpec.EXACTLY));
    }
}
