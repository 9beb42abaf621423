/*
 * Finds NewFilmFragment's grid and no-content label by id in the inflated view and later clears
 * them. The constructor throws through findRequiredViewAsType if either view is missing or has
 * another type. unbind nulls both fields and drops the target.
 */
package com.jalrolix.xemphim.newdesign.screen.newfilm;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;

/**
 * Class generate by ButterKnife generate tool.
 * Please don't edit this file manually, if anything changed, regenerate file by ButterKnife
 */
public class NewFilmFragment_ViewBinding implements Unbinder {

    private NewFilmFragment target;

    @UiThread
    public NewFilmFragment_ViewBinding(NewFilmFragment target, View source) {
        this.target = target;

        target.rvNewFilm = Utils.findRequiredViewAsType(source, R.id.box_recycler_view, "field 'rvNewFilm'", SuperRecyclerView.class);
        target.tvNoContent = Utils.findRequiredViewAsType(source, R.id.tvNoContent, "field 'tvNoContent'", FontTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewFilmFragment target = this.target;
        // A second unbind throws because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvNewFilm = null;
        target.tvNoContent = null;
    }
}
