/*
 * Connects DownloadActivity's toolbar to its code. The constructor finds the finish, edit and back
 * views in the source view, assigns finishBtn and editBtn, and attaches debounced click listeners
 * that call onFinishClick, onEditClick and onBackClick. unbind reverses this by clearing the two
 * fields and removing all three listeners, and it may be called only once.
 */
package com.jalrolix.xemphim.screen.download.downloadlist;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;

public class DownloadActivity_ViewBinding implements Unbinder {
    private DownloadActivity target;
    private View viewToolbarFinish;
    private View viewToolbarEdit;
    /**
     * The back view has no field on the activity; it is kept here only so unbind can remove its
     * listener.
     */
    private View viewToolbarBack;

    @UiThread
    public DownloadActivity_ViewBinding(final DownloadActivity downloadActivity, View source) {
        this.target = downloadActivity;
        View view = Utils.findRequiredView(source, R.id.toolbar_finish, "field 'finishBtn' and method 'onFinishClick'");
        downloadActivity.finishBtn = view;
        this.viewToolbarFinish = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap does not
        // run the toggle twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                downloadActivity.onFinishClick();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.toolbar_edit, "field 'editBtn' and method 'onEditClick'");
        downloadActivity.editBtn = view2;
        this.viewToolbarEdit = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                downloadActivity.onEditClick();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onBackClick'");
        this.viewToolbarBack = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                downloadActivity.onBackClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadActivity downloadActivity = this.target;
        if (downloadActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is nulled first so a repeated unbind throws. The listeners are removed so the
        // views stop calling into the released activity.
        this.target = null;
        downloadActivity.finishBtn = null;
        downloadActivity.editBtn = null;
        this.viewToolbarFinish.setOnClickListener(null);
        this.viewToolbarFinish = null;
        this.viewToolbarEdit.setOnClickListener(null);
        this.viewToolbarEdit = null;
        this.viewToolbarBack.setOnClickListener(null);
        this.viewToolbarBack = null;
    }
}
