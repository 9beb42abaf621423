/*
 * Builds the SpanInfo that the grid spacing decoration reads. A single-span version puts every
 * item at index 0, filling the only span. A grid version asks the GridLayoutManager and its
 * SpanSizeLookup on each call, so it follows later changes to the span count or lookup.
 */
package com.jalrolix.xemphim.screen.common.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

public class SpanInfoFactory {

    static SpanInfo createSingleSpan() {
        return new SpanInfo() {

            @Override
            public int getSpanCount() {
                return 1;
            }

            @Override
            public int getSpanSize(int position) {
                return 1;
            }

            @Override
            public int getSpanIndex(int position) {
                // With a span count of 1 and a size of 1, each item is both first and last in its
                // row, so the decoration treats it as full span and gives it no horizontal offset.
                return 0;
            }
        };
    }

    static SpanInfo createFromGridLayout(final GridLayoutManager layoutManager) {
        return new SpanInfo() {

            @Override
            public int getSpanCount() {
                return layoutManager.getSpanCount();
            }

            @Override
            public int getSpanSize(int position) {
                return layoutManager.getSpanSizeLookup().getSpanSize(position);
            }

            @Override
            public int getSpanIndex(int position) {
                // The current span count is passed so the lookup computes the index against the
                // count in use right now.
                return layoutManager.getSpanSizeLookup().getSpanIndex(position, getSpanCount());
            }
        };
    }
}
