/*
 * Connects each view field of a FilmAdapter.ViewHolder to the view with the matching id in the
 * tile and clears those fields again on unbind. A missing id or a wrong view type throws in the
 * constructor.
 */
package com.jalrolix.xemphim.screen.common.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;

public class FilmAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FilmAdapter.ViewHolder target;

    @UiThread
    public FilmAdapter$ViewHolder_ViewBinding(FilmAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mImageView = Utils.findRequiredViewAsType(source, R.id.item_film_iv, "field 'mImageView'", ImageView.class);
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.item_film_title_tv, "field 'mTitleTextView'", FontTextView.class);
        target.mPriceTextView = Utils.findRequiredViewAsType(source, R.id.item_film_price_tv, "field 'mPriceTextView'", FontTextView.class);
        target.ivFree = Utils.findRequiredViewAsType(source, R.id.iv_free, "field 'ivFree'", ImageView.class);
    }

    /**
     * target is set to null before the fields are cleared, so a second unbind call throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        FilmAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageView = null;
        target.mTitleTextView = null;
        target.mPriceTextView = null;
        target.ivFree = null;
    }
}
