/*
 * Item decoration that gives only the adapter's last item a right offset equal to the height_save
 * dimension.
 */
package com.jalrolix.xemphim.screen.common.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.xemphim.R;

public class LastItemMarginDecoration extends RecyclerView.ItemDecoration {
    private Context context;
    public LastItemMarginDecoration(Context context){
        this.context = context;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The position is compared with getItemCount() - 1, so with 6 items only position 5 gets
        // the margin. Every other item is set to 0, so a reused view loses an earlier margin.
        if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() -1){
            outRect.right = context.getResources().getDimensionPixelSize(R.dimen.height_save);
        }else {
            outRect.right = 0;
        }
    }
}
