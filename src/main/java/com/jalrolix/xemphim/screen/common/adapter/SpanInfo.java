package com.jalrolix.xemphim.screen.common.adapter;

/**
 * Provides information about the RecyclerView's span size and packing strategy.
 */
public interface SpanInfo {

    /** Returns the current number of spans used during packing strategy */
    int getSpanCount();

    /** Returns the number of spans that the item at index {@code position} will occupy. */
    int getSpanSize(int position);

    /** Returns the span index of the item at index {@code position}. */
    int getSpanIndex(int position);
}
