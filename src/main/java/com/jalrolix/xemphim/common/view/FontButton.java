/*
 * Button whose typeface comes from a font asset path. The path is read from the first attribute of
 * the font styleable, falls back to a bundled regular font when absent or empty, and is loaded
 * through the shared font cache. setFont replaces it later.
 */
package com.jalrolix.xemphim.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.jalrolix.xemphim.AppStyleable;
import com.jalrolix.xemphim.util2.FontCache;

public class FontButton extends AppCompatButton {
    private String fontPath;

    public FontButton(Context context) {
        this(context, null);
    }

    public FontButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFont(context, attrs);
    }

    public FontButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFont(context, attrs);
    }

    public void initFont(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleable.FontView);
            // Index 0 of the styleable holds the path, and the array is recycled right after
            // reading.
            fontPath = typedArray.getString(0);
            typedArray.recycle();
        }
        // This also covers the constructor with no attributes, where fontPath is still null.
        if (TextUtils.isEmpty(fontPath)) {
            fontPath = "fonts/SanFranciscoText-Regular.ttf";
        }
        setTypeface(FontCache.getInstance().getTypeface(getContext(), fontPath));
    }

    public void setFont(String fontPath){
        this.fontPath = fontPath;
        // Unlike initFont, this method does not check for an empty path, so the given path goes to
        // the cache as it is.
        setTypeface(FontCache.getInstance().getTypeface(getContext(), this.fontPath));
    }
}
