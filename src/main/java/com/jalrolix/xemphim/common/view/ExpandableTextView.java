/*
 * Text view that shows a shortened copy of its text ending in "...xem thêm" and switches between
 * that copy and the full text on each click. The cut length is estimated as the configured number
 * of lines times how many "a" characters fit across the screen. Both copies are rebuilt whenever
 * the text or the trim length changes. The copy shown is parsed as HTML before display.
 */
package com.jalrolix.xemphim.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;

import com.jalrolix.xemphim.AppStyleable;
import com.jalrolix.xemphim.R;

public class ExpandableTextView extends FontTextView {

    private int trimLength;
    private CharSequence originalText;
    private CharSequence displayedText;
    private BufferType bufferType;
    private boolean trimEnabled = true;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int defaultLine = context.getResources().getInteger(R.integer.defaut_trim_line);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleable.ExpandableTextView);
        // Attribute index 0 gives the line count, and a value of 3 or less falls back to the
        // resource default. With 5 lines and 40 characters per line, trimLength = 5 * 40 - 11 =
        // 189.
        int lines = typedArray.getInt(0, defaultLine);

        // last 11 character threshold for displaying " ...xem them" label
        if (lines > 3)
            trimLength = lines * getCharsPerLine() - 11;
        else
            trimLength = defaultLine * getCharsPerLine() - 11;
        typedArray.recycle();
        // The superclass constructor can already pass its text through the overridden setText
        // while trimLength is still 0. Recomputing here rebuilds the trimmed copy with the real
        // length.
        displayedText = getTrimmedText();
        updateDisplayedText();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click flips between the trimmed text and the full text and redisplays it at
                // once.
                trimEnabled = !trimEnabled;
                updateDisplayedText();
            }
        });
    }

    private void updateDisplayedText() {
        CharSequence text = getDisplayableText();
        // Trimming counts raw characters, markup included, before the HTML is parsed.
        super.setText(text == null ? null : Html.fromHtml(text.toString()), bufferType);
    }

    private CharSequence getDisplayableText() {
        return trimEnabled ? displayedText : originalText;
    }

    private CharSequence getTrimmedText() {
        if (originalText != null && originalText.length() > trimLength) {
            // Keeps trimLength + 1 characters, one more than trimLength, before the suffix. For a
            // 300-character text with trimLength 189, characters 0 to 189 are kept, then "...xem
            // thêm" is appended.
            return new SpannableStringBuilder(originalText, 0, trimLength + 1)
                    .append("...xem thêm");
        } else {
            return originalText;
        }
    }

    public CharSequence getOriginalText() {
        return originalText;
    }

    public int getTrimLength() {
        return trimLength;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        originalText = text;
        displayedText = getTrimmedText();
        bufferType = type;
        updateDisplayedText();
    }

    public void setTrim(boolean trim) {
        // Only the flag changes. Nothing is redrawn until the next text update or click.
        trimEnabled = trim;
    }

    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
        displayedText = getTrimmedText();
        updateDisplayedText();
    }

    public int getCharsPerLine() {
        // The width of one "a" is used as the per-character estimate. The screen width, not the
        // view width, is divided by it: 1080 px / 18 px = 60 characters.
        int charWidth = (int) getPaint().measureText("a", 0, 1);

        return getResources().getDisplayMetrics().widthPixels / charWidth;
    }
}
