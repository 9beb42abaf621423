/*
 * Binds a Content object to a film row. setContent registers the Content as observable object 0,
 * and onFieldChange turns its property changes into bits in dirtyFlags. executeBindings takes and
 * clears those bits under the lock, writes content.name to the title and sends content.iconSelect
 * to ViewBindingAdapters.setImageSrc for the icon. Bit 0 marks a new or wholly changed Content,
 * bit 1 an iconSelect change and bit 2 a full invalidation; the title is rewritten only for bits 0
 * or 2, the icon for any bit.
 */
package com.jalrolix.xemphim.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.network.dto.Content;

@SuppressWarnings("unchecked")
public class FilmItemBinding extends ContentItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the image is found by id, in slot 3; the root, title and icon are read by position
        // from slots 0 to 2.
        sViewsWithIds.put(R.id.item_film_iv, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.ImageView iconView;

    /* flag mapping
        flag 0 (0x1L): content
        flag 1 (0x2L): content.iconSelect
        flag 2 (0x4L): null
    flag mapping end*/
    private long dirtyFlags = -1L;

    public FilmItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FilmItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves the single observable slot that setContent fills with the
        // Content.
        super(bindingComponent, root, 1
            , (com.jalrolix.xemphim.common.view.FilmImage) bindings[3]
            , (com.jalrolix.xemphim.common.view.FontTextView) bindings[1]
            );
        this.title.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[2];
        this.iconView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 belongs to no variable; it only forces both outputs to refresh, because
                // both test masks include it.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6: id of the "content" variable
        if (6 == variableId) {
            setContent((Content) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContent(@Nullable Content Content) {
        // Replaces the object observed in slot 0, so later property changes on this Content arrive
        // in onFieldChange with localFieldId 0.
        updateRegistration(0, Content);
        this.mContent = Content;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // 6 is the same content id that setVariable checks.
        notifyPropertyChanged(6);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onContentChanged((Content) object, fieldId);
        }
        return false;
    }
    private boolean onContentChanged(Content content, int fieldId) {
        // 0: all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        // 12: id of the "iconSelect" property
        else if (fieldId == 12) {
            // Only bit 1 is set, so the icon refreshes but the title, whose mask 0x5 leaves out
            // bit 1, does not.
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        // Other property ids of the Content cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock means a change arriving during the view
            // updates sets fresh bits for another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String contentName = null;
        int contentIconSelect = 0;
        com.jalrolix.xemphim.network.dto.Content content = this.mContent;

        if ((dirtyFlags & 0x7L) != 0) {

                if ((dirtyFlags & 0x5L) != 0) {
                    if (content != null) {
                        // read content.name
                        contentName = content.getName();
                    }
                }
                // iconSelect is read for any dirty bit, because the icon is set whenever any bit
                // in 0x7 is on.
                if (content != null) {
                    // read content.iconSelect
                    contentIconSelect = content.getIconSelect();
                }
        }
        // Example: after only an iconSelect change dirtyFlags is 0x2; 0x2 & 0x5 is 0, so the title
        // is left alone, while 0x2 & 0x7 is nonzero, so the icon is set.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, contentName);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // With a null Content the icon is set with 0.
            com.jalrolix.xemphim.binding2.ViewBindingAdapters.setImageSrc(this.iconView, contentIconSelect);
        }
    }
}
