/*
 * Image view that always measures itself as a 16:9 box: it keeps the width the parent offers and
 * works out the height from it, ignoring the height spec. It registers itself as its own touch
 * listener, and that listener consumes no events.
 */
package com.jalrolix.xemphim.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class BannerImage extends AppCompatImageView implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false passes every touch event on to the view's normal handling.
        return false;
    }

    public BannerImage(Context context) {
        super(context);
        initTouchListener();
    }

    public BannerImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchListener();
    }

    public BannerImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchListener();
    }

    private void initTouchListener() {
        setOnTouchListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Only the size part of the spec is read and its mode is ignored, so whatever size the
        // spec carries is used as the width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        Float ratioWidth = 16f;
        Float ratioHeight = 9f;
        // The height is the width divided by 16/9. A width of 1080 px gives (int)(1080 /
        // 1.7777778) = 607 px, because the cast truncates rather than rounds.
        int height = (int) (width / (ratioWidth / ratioHeight));
        setMeasuredDimension(width, height);
    }
}
