/*
 * Recycler adapter for one column of the package grid: every item uses detail_popup_item, and each
 * bound Package is told which field this column displays. setSelectedPosition keeps at most one
 * item selected.
 */
package com.jalrolix.xemphim.screen.filmdetail.newPopup;

import androidx.annotation.NonNull;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.binding.BaseRecyclerAdapter;
import com.jalrolix.xemphim.binding.BindingViewHolder;
import com.jalrolix.xemphim.binding2.PackageItemBinding;
import com.jalrolix.xemphim.network.dto.detailPopup.Package;

public class DetailPopupPackagesAdapter extends BaseRecyclerAdapter<PackageItemBinding, Package> {
    private Package.DisplayType displayType;

    public Package.DisplayType getDisplayType() {
        return displayType;
    }

    public void setDisplayType(Package.DisplayType displayType) {
        this.displayType = displayType;
    }

    /**
     * Marks only the item at position; an index outside the list clears every item.
     */
    public void setSelectedPosition(int position){

       for(int i = 0; i<listObjects.size(); i++){
           listObjects.get(i).setSelected(i==position);
       }
    }
    @Override
    protected int getLayoutIdForViewType(int viewType) {
        return R.layout.detail_popup_item;
    }

    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder<PackageItemBinding> holder, int position) {
        super.onBindViewHolder(holder, position);
        Package pkg = getItem(position);
        if (null == pkg) return;
        // Set on every bind, so a Package shared between adapters would show the field of
        // whichever column bound it last.
        pkg.setDisplayType(displayType);
        holder.getBinding().setPackage(pkg);
    }
}
