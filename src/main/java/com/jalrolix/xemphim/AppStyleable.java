package com.jalrolix.xemphim;

/**
 * The styleables the custom views in common.view read (declared in res/values/attrs.xml).
 */
public final class AppStyleable {
    public static final int[] FontView = R.styleable.FontView;
    public static final int[] SeekView = R.styleable.SeekView;
    public static final int[] ExpandableTextView = R.styleable.ExpandableTextView;

    private AppStyleable() {
    }
}
