/*
 * Binds EposideActivity's RecyclerView and loading view from the inflated layout by id, and clears
 * them again on unbind. findRequiredView fails if an id is missing from the layout.
 */
package com.jalrolix.xemphim.pair.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;

public class EposideActivity_ViewBinding implements Unbinder {
    private EposideActivity target;

    @UiThread
    public EposideActivity_ViewBinding(EposideActivity target, View source) {
        this.target = target;

        target.rvPart = Utils.findRequiredViewAsType(source, R.id.rvPart, "field 'rvPart'", RecyclerView.class);
        target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        EposideActivity target = this.target;
        // unbind clears target on its first call, so a second call throws here instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPart = null;
        target.loadingView = null;
    }
}
