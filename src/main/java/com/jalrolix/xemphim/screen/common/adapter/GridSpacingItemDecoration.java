package com.jalrolix.xemphim.screen.common.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.xemphim.util2.BoxLayoutUtils;

/**
 * Adds spacing between items in a grid if it has a fixed number of columns.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int edgeSpacing;
    private final int innerSpacing;
    private final int verticalSpacing;

    private GridSpacingItemDecoration(int spacing, int edgeSpacing, int innerPadding, int verticalSpacing) {
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
        this.innerSpacing = innerPadding;
        this.verticalSpacing = verticalSpacing;
    }

    /**
     * Create a new instance of {@link GridSpacingItemDecoration} with a given horizontal spacing,
     * vertical spacing and column count.
     *
     * @param maxWidth        the horizontal spacing between items
     * @param verticalSpacing the vertical spacing between items
     * @param columnCount     the number of columns that the grid will have
     */
    public static GridSpacingItemDecoration create(int maxWidth, int verticalSpacing, int columnCount) {
        // Worked example with maxWidth 30 and 3 columns: edgeSpacing = 2*30/3 = 20 and
        // innerPadding = 30 - 20 = 10. Each gap is 20+10 = 30, and every item loses 20 px in
        // total, so the columns stay equally wide. A columnCount of 0 throws ArithmeticException.
        // A columnCount of 1 gives edgeSpacing 0.
        int edgeSpacing = (columnCount - 1) * maxWidth / columnCount;
        // Half the gap, used on the sides of columns that are neither second nor next-to-last, so
        // only grids of 4 or more columns use it. With 4 columns and 30: edge 22, inner 8, spacing
        // 15, and every gap still sums to 30.
        int spacing = (int) (maxWidth * 0.5f);
        int innerPadding = maxWidth - edgeSpacing;

        return new GridSpacingItemDecoration(spacing, edgeSpacing, innerPadding, verticalSpacing);
    }

    /**
     * Create a grid-spacing decoration using a fixed column count.
     *
     * @see GridSpacingItemDecoration#create(int, int, int)
     */
    public static GridSpacingItemDecoration createFromContext(Context context, int columnCount, boolean addVerticalSpacing) {
        int maxWidth = BoxLayoutUtils.getHorizontalMargin(context);
        int verticalSpacing;
        if (addVerticalSpacing) {
            verticalSpacing = maxWidth;
        } else {
            // 18dp converted to pixels for the current display density.
            verticalSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                    context.getResources().getDisplayMetrics()));
        }
        return create(maxWidth,
                verticalSpacing,
                columnCount);
    }

    /**
     * Return true if and only if the item at index {@code position} in the RecyclerView spans
     * the whole row. Any item for which this returns true should have no horizontal padding applied.
     */
    private static boolean isFullSpan(SpanInfo spanInfo, int position) {
        // A lone item is both first and last in its row. Callers must check this before the
        // first/last checks.
        return isFirstInRow(spanInfo, position) && isLastInRow(spanInfo, position);
    }

    /**
     * Return true if and only if the item at index {@code position} in the RecyclerView is in the
     * second column in its row.
     */
    private static boolean isSecondInRow(SpanInfo spanInfo, int position) {
        // The && short-circuits, so position - 1 is never queried for position 0, which is always
        // first in its row.
        return !isFirstInRow(spanInfo, position) && isFirstInRow(spanInfo, position - 1);
    }

    /**
     * Return true if and only if the item at index {@code position} in the RecyclerView is in the
     * next-to-last column in its row.
     */
    private static boolean isBeforeRowEnd(SpanInfo spanInfo, int position) {
        return !isLastInRow(spanInfo, position) && isLastInRow(spanInfo, position + 1);
    }

    private static boolean isFirstInRow(SpanInfo spanInfo, int position) {
        return spanInfo.getSpanIndex(position) == 0;
    }

    private static boolean isLastInRow(SpanInfo spanInfo, int position) {
        // The item is last when its span range ends exactly at the span count. A span of 2
        // starting at index 1 in 3 columns counts as last.
        return spanInfo.getSpanIndex(position) + spanInfo.getSpanSize(position) == spanInfo.getSpanCount();
    }

    /**
     * Walks from position 0 to the first item whose span reaches the last column. That item and
     * all before it form the first row. If no item reaches the end, every scanned item counts as
     * first row. With budgetSize 0 only position 0 qualifies.
     */
    private static boolean isInFirstRow(SpanInfo spanInfo, int position, int spanCount, int budgetSize) {
        int lastLeftItemPosition = 0;
        for (int i = 0; i < budgetSize; i++) {
            if ((spanInfo.getSpanIndex(i) + spanInfo.getSpanSize(i) - 1) == spanCount - 1) {
                lastLeftItemPosition = i;
                break;
            } else {
                lastLeftItemPosition = i;
            }
        }
        return (position <= lastLeftItemPosition);
    }

    private static boolean isInLastRow(SpanInfo spanInfo, int position, int budgetSize) {
        int lastRightItemPosition = 0;
        // Walks back from the last item to the nearest item at span index 0, which starts the last
        // row. Everything from there on gets no bottom offset.
        for (int i = budgetSize - 1; i >= 0; i--) {
            if (spanInfo.getSpanIndex(i) == 0) {
                lastRightItemPosition = i;
                break;
            } else {
                lastRightItemPosition = i;
            }
        }
        return position >= lastRightItemPosition;
    }

    private static int getTopOffset(SpanInfo spanInfo, int verticalSpacing, int position, int numSpan, int budgetSize) {
        // Each row gets half the vertical gap above and half below, so adjacent rows add up to one
        // gap. The outer edges of the first and last rows get none. Odd values lose a pixel: 25
        // gives 12 + 12.
        return isInFirstRow(spanInfo, position, numSpan, budgetSize) ? 0 : (int) (verticalSpacing * 0.5f);
    }

    private static int getBottomOffset(SpanInfo spanInfo, int verticalSpacing, int position, int budgetSize) {
        return isInLastRow(spanInfo, position, budgetSize) ? 0 : (int) (verticalSpacing * 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int viewAdapterPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewPosition();
        int total = parent.getAdapter().getItemCount();
        SpanInfo spanInfo = getSpanInfo(view, parent);
        setHorizontalOffsets(spanInfo, viewAdapterPosition, outRect);
        setVerticalOffsets(outRect, viewAdapterPosition, total, spanInfo.getSpanCount(), spanInfo);
    }

    /**
     * Any layout manager other than GridLayoutManager is treated as a single column. Every item is
     * then full span and gets no horizontal offset.
     */
    protected SpanInfo getSpanInfo(View view, RecyclerView parent) {
        SpanInfo spanInfo;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanInfo = SpanInfoFactory.createFromGridLayout((GridLayoutManager) layoutManager);
        } else {
            spanInfo = SpanInfoFactory.createSingleSpan();
        }
        return spanInfo;
    }


    private void setVerticalOffsets(Rect outRect, int position, int budgetSize, int numSpan, SpanInfo spanInfo) {
        outRect.top = getTopOffset(spanInfo, verticalSpacing, position, numSpan, budgetSize);
        outRect.bottom = getBottomOffset(spanInfo, verticalSpacing, position, budgetSize);
    }

    private void setHorizontalOffsets(SpanInfo spanInfo, int position, Rect outRect) {
        // Full span is tested first because such an item also passes both the first and the last
        // checks.
        if (isFullSpan(spanInfo, position)) {
            outRect.left = 0;
            outRect.right = 0;
        } else if (isFirstInRow(spanInfo, position)) {
            outRect.left = 0;
            outRect.right = edgeSpacing;
        } else if (isLastInRow(spanInfo, position)) {
            outRect.left = edgeSpacing;
            outRect.right = 0;
        } else {
            if (isSecondInRow(spanInfo, position)) {
                outRect.left = innerSpacing;
            } else {
                outRect.left = spacing;
            }
            if (isBeforeRowEnd(spanInfo, position)) {
                outRect.right = innerSpacing;
            } else {
                outRect.right = spacing;
            }
        }
    }
}
