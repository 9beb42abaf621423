/*
 * Wires a container whose second panel includes another layout, and passes binding work through to
 * that included binding. Invalidation, pending checks, the lifecycle owner and execution all reach
 * mboundView1. This layout observes no fields and sets no views of its own, so its dirty flags
 * only record that a pass is due.
 */
package com.jalrolix.xemphim.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.pair.ui.fragment.PairFragmentModule;

public class ExpandableLayoutBindingImpl extends ExpandableLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The table has 4 slots. setIncludes(1, ...) declares that the view in slot 1, the second
        // panel, holds the included layout whose binding lands in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1, 
            new String[] {"layout_pairing_expand"},
            new int[] {3},
            new int[] {R.layout.layout_pairing_expand});
        sViewsWithIds = null;
    }
    // binding of the included layout_pairing_expand
    @Nullable
    private final CollapsibleBinding mboundView1;

    public void setPairingInfo(@Nullable PairFragmentModule pairFragmentModule) {
    }

    public ExpandableLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 covers slots 0 to 3: container, second panel, first panel and the included binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ExpandableLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (net.cachapa.expandablelayout.ExpandableLayout) bindings[2]
            , (net.cachapa.expandablelayout.ExpandableLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );


        // Marking the included binding as contained routes its rebind requests through this
        // binding, so both are bound in the same pass.
        this.mboundView1 = (CollapsibleBinding) bindings[3];
        setContainedBinding(this.mboundView1);

        this.firstPanel.setTag(null);
        this.secondPanel.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidating the child as well makes its first pass rebind everything, not just this
        // layout's bit 0x2.
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here even when this layout's own
        // flags are clear.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that observed data in the included layout follows the same lifecycle as
        // this one.
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR id of the pairing variable
        if (6 == variableId) {
            setPairingInfo((com.jalrolix.xemphim.pair.ui.fragment.PairFragmentModule) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots are registered (local field count 0), so there is no change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending work as part of this pass.
        executeBindingsOn(mboundView1);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
