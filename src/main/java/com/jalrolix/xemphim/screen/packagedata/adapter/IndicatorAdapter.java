/*
 * Shows a row of indicator dots, one per Indicator item. Each dot is drawn with the active or
 * inactive background according to its focused flag. setFocusedPosition rewrites those flags so
 * that only the given position is focused, then redraws every row. The dots themselves hold no
 * state; all state lives in the Indicator items.
 */
package com.jalrolix.xemphim.screen.packagedata.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.ui.base.adapter.BaseRecyclerAdapter;
import com.jalrolix.xemphim.ui.base.adapter.BaseViewHolder;
import com.jalrolix.xemphim.network.dto.Indicator;

public class IndicatorAdapter extends BaseRecyclerAdapter<Indicator, IndicatorAdapter.ItemHolder> {

    public IndicatorAdapter(Context context) {
        super(context);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_indicator, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    public class ItemHolder extends BaseViewHolder<Indicator> {

        @BindView(R.id.ivIndicator)
        ImageView ivIndicator;

        public ItemHolder(View itemView) {
            super(itemView);
        }

        public void bind(Indicator item, int position) {
            // The background follows the item's flag alone, so a recycled holder always takes the
            // state of its new item.
            if (item.isFocused()) {
                ivIndicator.setBackgroundResource(R.drawable.bg_indicator_active);
            } else {
                ivIndicator.setBackgroundResource(R.drawable.bg_indicator_deactive);
            }
        }
    }

    /**
     * Marks only index pos as focused. With 4 items and pos 2, items 0, 1 and 3 become unfocused.
     * A pos outside 0..count-1 leaves every item unfocused.
     */
    public void setFocusedPosition(int pos) {
        for (int i =0; i < getItemCount(); i++) {
            if (pos == i) {
                getItem(i).setFocused(true);
            } else {
                getItem(i).setFocused(false);
            }
        }
        // Redraws all rows, because any of them may have changed state.
        notifyDataSetChanged();
    }
}
