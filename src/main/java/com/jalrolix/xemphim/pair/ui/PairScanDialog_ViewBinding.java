/*
 * Binds PairScanDialog's client list and loading view by id and wires the back image to
 * onBackButtonClicked. The back view is kept in a field so that unbind can remove its click
 * listener after clearing the activity's fields. Calling unbind twice throws, because the first
 * call clears the target.
 */
package com.jalrolix.xemphim.pair.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;

public class PairScanDialog_ViewBinding implements Unbinder {
    private PairScanDialog target;

    /**
     * Held only so unbind can detach the click listener, which keeps a reference to the target.
     */
    private View backButtonView;

    @UiThread
    public PairScanDialog_ViewBinding(final PairScanDialog target, View source) {
        this.target = target;

        View view;
        target.rvClient = Utils.findRequiredViewAsType(source, R.id.rvClient, "field 'rvClient'", RecyclerView.class);
        target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBackButtonClicked'");
        this.backButtonView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so one quick double tap does not
        // run handleBack twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) { target.onBackButtonClicked(); }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PairScanDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvClient = null;
        target.loadingView = null;

        // Removing the listener drops the view's reference to the activity held by the anonymous
        // listener class.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
