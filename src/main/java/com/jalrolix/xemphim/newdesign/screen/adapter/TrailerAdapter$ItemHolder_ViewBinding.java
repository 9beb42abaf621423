/*
 * Binds the cover, play button and title views of a trailer row to the fields of a
 * TrailerAdapter.ItemHolder. The cover is cast to PlayerCoverImage. unbind nulls all three fields
 * and may run only once.
 */
package com.jalrolix.xemphim.newdesign.screen.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.common.view.PlayerCoverImage;

public class TrailerAdapter$ItemHolder_ViewBinding implements Unbinder {
  private TrailerAdapter.ItemHolder target;

  @UiThread
  public TrailerAdapter$ItemHolder_ViewBinding(TrailerAdapter.ItemHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the view is missing or has the wrong type.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.trailerCover, "field 'mImageView'", PlayerCoverImage.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    target.trailerTitle = Utils.findRequiredViewAsType(source, R.id.trailerTitle, "field 'trailerTitle'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrailerAdapter.ItemHolder target = this.target;
    // Calling unbind again throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.ivPlay = null;
    target.trailerTitle = null;
  }
}
