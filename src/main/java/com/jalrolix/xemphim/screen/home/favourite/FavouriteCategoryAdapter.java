/*
 * Grid adapter for choosing favourite categories, in which each Content item carries its own
 * selected flag. countSelected scans every item to count the selected ones and, as a side effect,
 * rebuilds the comma-joined id string that getSelectedIds returns. For that reason countSelected
 * must be called before getSelectedIds.
 */
package com.jalrolix.xemphim.screen.home.favourite;

import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.binding.BaseRecyclerAdapter;
import com.jalrolix.xemphim.binding.BindingViewHolder;
import com.jalrolix.xemphim.binding2.ContentItemBinding;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.util2.ImageLoader;

public class FavouriteCategoryAdapter extends BaseRecyclerAdapter<ContentItemBinding, Content> {

    /**
     * Null until countSelected first runs, after which it holds each selected id followed by a
     * comma.
     */
    private StringBuilder selectedIds;

    @Override
    protected int getLayoutIdForViewType(int viewType) {
        return R.layout.item_favourite_category;
    }

    public int countSelected() {
        int count = 0;
        // The builder is rebuilt on every call, so ids from earlier scans never carry over.
        selectedIds = new StringBuilder();
        for (int i = 0; i < getItemCount(); i++) {
            Content content = getItem(i);
            if (content.isSelected()) {
                count++;
                selectedIds.append(content.getId()).append(",");
            }
        }
        return count;
    }

    public String getSelectedIds() {
        // This strips the trailing comma: "4,9," becomes "4,9". With nothing selected, lastIndexOf
        // returns -1, so callers must have seen a nonzero count first.
        return selectedIds.substring(0, selectedIds.lastIndexOf(","));
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<ContentItemBinding> holder, int position) {
        super.onBindViewHolder(holder, position);
        Content content = getItem(position);
        if(content != null) {
            // The application context is used for the image load, so the load is not tied to this
            // fragment's lifecycle.
            ImageLoader.loadImage(App.getInstance().getApplicationContext(), content.getCoverImageH(), holder.getBinding().poster, true);
            holder.getBinding().setContent(content);
        }

    }
}
