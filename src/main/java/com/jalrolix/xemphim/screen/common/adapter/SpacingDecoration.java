/*
 * Item decoration that puts half the given spacing on each side of every item, so two neighbours
 * end up a full spacing apart.
 */
package com.jalrolix.xemphim.screen.common.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private int halfSpacing;

    private boolean hasRightInset;

    public SpacingDecoration(int spacing) {
        // This is integer division: a spacing of 15 gives 7 per side and 14 between items.
        halfSpacing = spacing / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = halfSpacing;
        if (hasRightInset) {
            outRect.right = halfSpacing * 2;
        } else {
            outRect.right = halfSpacing;
        }
        outRect.bottom = halfSpacing;
        // The item at position 0 gets no left offset, so the list starts flush with its edge.
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.left = 0;
        } else {
            outRect.left = halfSpacing;
        }
    }
}
