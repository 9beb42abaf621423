/*
 * Connects a PackageFragment to its inflated layout. The constructor looks up four required views
 * and stores them in the fragment's fields. It then attaches debounced click listeners to three
 * text views, each of which calls a fragment handler method. The binding keeps its own references
 * to those three views so that unbind can detach their listeners. unbind runs after the
 * constructor and at most once; it clears the fragment's fields and the listeners, so the fragment
 * no longer holds views from that layout.
 */
package com.jalrolix.xemphim.screen.packagedata;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;

public class PackageFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value afterwards marks the binding as already cleared.
     */
    private PackageFragment target;

    /**
     * Kept only so that unbind can remove the click listener from this same view.
     */
    private View viewTvSupport;
    private View viewTvTermCondition;
    private View viewTvPrivacy;

    @UiThread
    public PackageFragment_ViewBinding(final PackageFragment target, View source) {
        this.target = target;

        View view;
        // Every lookup is required: if the id is missing or the view has another type, Utils
        // throws at bind time and names the field in the message.
        target.rootViews = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootViews'", LinearLayout.class);
        target.mListPackageRv = Utils.findRequiredViewAsType(source, R.id.p_list_package_rv, "field 'mListPackageRv'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.rvIndicator = Utils.findRequiredViewAsType(source, R.id.rvIndicator, "field 'rvIndicator'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tvSupport, "method 'serviceIntro'");
        viewTvSupport = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run
        // serviceIntro twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.serviceIntro();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTermCondition, "method 'gotoTermCondition'");
        viewTvTermCondition = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoTermCondition();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvPrivacy, "method 'gotoFeedback'");
        viewTvPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoFeedback();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PackageFragment target = this.target;
        // The target is read and set to null first, so a second unbind throws instead of touching
        // the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootViews = null;
        target.mListPackageRv = null;
        target.mRefreshLayout = null;
        target.rvIndicator = null;

        viewTvSupport.setOnClickListener(null);
        viewTvSupport = null;
        viewTvTermCondition.setOnClickListener(null);
        viewTvTermCondition = null;
        viewTvPrivacy.setOnClickListener(null);
        viewTvPrivacy = null;
    }
}
