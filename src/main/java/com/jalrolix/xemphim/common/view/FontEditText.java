/*
 * Edit text with the same asset-font setup as the other font views, plus an optional zoom on
 * focus. When the zoom is enabled, gaining focus animates the field to 110% scale over 150 ms, and
 * losing focus animates it back to normal size. The zoom stays off until setZoomOnFocus(true) is
 * called.
 */
package com.jalrolix.xemphim.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.jalrolix.xemphim.AppStyleable;
import com.jalrolix.xemphim.util2.FontCache;

public class FontEditText
        extends AppCompatEditText {

    private String fontPath;
    /**
     * False by default. No attribute sets it; only setZoomOnFocus does.
     */
    private boolean zoomOnFocus;

    public FontEditText(Context context) {
        this(context, null);
    }

    public FontEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFont(context, attrs);
    }

    public FontEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFont(context, attrs);
    }

    public void initFont(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleable.FontView);
            // The first font-styleable attribute is the asset path. If it is empty or missing, the
            // default font below is used.
            fontPath = typedArray.getString(0);
            typedArray.recycle();
        }
        if (TextUtils.isEmpty(fontPath)) {
            fontPath = "fonts/SanFranciscoText-Regular.ttf";
        }
        setTypeface(FontCache.getInstance().getTypeface(getContext(), fontPath));
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // The superclass call comes first, so the focus change itself is handled before any
        // scaling.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (zoomOnFocus) {
            // The animation scales from the current scale, so rapid focus changes end at the last
            // target. Scaling happens around the view's pivot, which is its centre by default.
            animate().scaleX(focused ? 1.1f : 1f)
                    .scaleY(focused ? 1.1f : 1f)
                    .setDuration(150)
                    .start();
        }
    }

    public void setFont(String fontPath) {
        this.fontPath = fontPath;
        setTypeface(FontCache.getInstance().getTypeface(getContext(), this.fontPath));
    }

    public void setZoomOnFocus(boolean zoomOnFocus) {
        // Takes effect on the next focus change. A field that is already zoomed keeps its scale
        // when this is turned off.
        this.zoomOnFocus = zoomOnFocus;
    }
}
