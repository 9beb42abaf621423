/*
 * Binds a layout of five views, looked up by mapBindings, that has no data variables. Slots 0 and
 * 1 are the root and header layouts kept here. Slots 2 to 4 hold the icCollap, tvTitle and
 * coverPhoto views, which go to the base constructor. The only state is dirtyFlags: invalidateAll
 * sets it and requests a rebind, and executeBindings clears it, so hasPendingBindings is true only
 * between those calls.
 */
package com.jalrolix.xemphim.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.jalrolix.xemphim.R;

@SuppressWarnings("unchecked")
public class CollapsibleBinding extends CollapsibleBindingBase  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to its slot in the array mapBindings returns; slots 0 and 1 are read by
        // position as the root and header layouts.
        sViewsWithIds.put(R.id.icCollap, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.coverPhoto, 4);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.LinearLayout headerLayout;

    /**
     * -1 sets every bit, so a new binding counts as pending even before invalidateAll narrows it
     * to bit 0.
     */
    private long dirtyFlags = -1L;

    public CollapsibleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the slot count; the private constructor casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CollapsibleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 0 registers no observable objects, which matches onFieldChange returning
        // false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tag that mapBindings used to find the view.
        this.rootLayout.setTag(null);
        this.headerLayout = (android.widget.LinearLayout) bindings[1];
        this.headerLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag, and any nonzero value keeps hasPendingBindings true
                // until executeBindings runs.
                dirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view depends on a variable, so a binding pass only resets the flags.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
