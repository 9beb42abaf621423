/*
 * Image view measured at a fixed 55:79 portrait shape: it takes the width from the parent's spec,
 * works out the height from it, and ignores the height spec. It also sets itself as a touch
 * listener that consumes no events.
 */
package com.jalrolix.xemphim.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class FilmImage extends AppCompatImageView implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets each event continue to the normal touch handling.
        return false;
    }

    public FilmImage(Context context) {
        super(context);
        initTouchListener();
    }

    public FilmImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchListener();
    }

    public FilmImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchListener();
    }

    private void initTouchListener() {
        setOnTouchListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        Double ratioWidth = 55d;
        Double ratioHeight = 79d;
        // The height is width × 79/55, truncated. A width of 300 px gives 430.9, which becomes 430
        // px.
        int height = (int) (width / (ratioWidth / ratioHeight));
        setMeasuredDimension(width, height);
    }
}
