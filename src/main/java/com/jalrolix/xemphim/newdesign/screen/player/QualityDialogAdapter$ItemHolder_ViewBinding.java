/*
 * Finds a quality row's root layout, title and check icon by id in the row view and clears them on
 * unbind. Each lookup throws if its view is missing or has another type, so the row layout must
 * keep all three ids.
 */
package com.jalrolix.xemphim.newdesign.screen.player;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;

/**
 * Class generate by ButterKnife generate tool.
 * Please don't edit this file manually, if anything changed, regenerate file by ButterKnife
 */
public class QualityDialogAdapter$ItemHolder_ViewBinding implements Unbinder {

    private QualityDialogAdapter.ItemHolder target;

    @UiThread
    public QualityDialogAdapter$ItemHolder_ViewBinding(QualityDialogAdapter.ItemHolder target, View source) {
        this.target = target;

        // The root layout is the click target that ItemHolder.bind sets.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", FontTextView.class);
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QualityDialogAdapter.ItemHolder target = this.target;
        // Calling unbind twice throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.tvTitle = null;
        target.ivCheck = null;
    }
}
