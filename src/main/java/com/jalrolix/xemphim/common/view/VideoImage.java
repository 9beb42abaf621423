/*
 * Image view measured at 16:9, with the height worked out from the offered width and the height
 * spec ignored. It is its own touch listener and lets every event pass on by returning false.
 */
package com.jalrolix.xemphim.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class VideoImage extends AppCompatImageView implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public VideoImage(Context context) {
        super(context);
        initTouchListener();
    }

    public VideoImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchListener();
    }

    public VideoImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchListener();
    }

    private void initTouchListener() {
        setOnTouchListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        Double ratioWidth = 16d;
        Double ratioHeight = 9d;
        // A width of 1000 px gives 1000 / (16/9) = 562.5, which is truncated toward zero to 562
        // px.
        int height = (int) (width / (ratioWidth / ratioHeight));
        setMeasuredDimension(width, height);
    }
}
