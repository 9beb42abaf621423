/*
 * Fills the four views of a PartDialogAdapter.ViewHolder from a part-item layout and empties them
 * again on unbind. The constructor runs when ButterKnife.bind is called in the holder's
 * constructor. It stores the holder so that unbind can find it later.
 */
package com.jalrolix.xemphim.screen.player.part;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;

public class PartDialogAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PartDialogAdapter.ViewHolder target;

  @UiThread
  public PartDialogAdapter$ViewHolder_ViewBinding(PartDialogAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing from the layout, or the view has another type,
    // binding fails with an exception. The quoted field name is used only in that exception's
    // message.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.item_film_iv, "field 'mImageView'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.item_film_title_tv, "field 'mTitleTextView'", FontTextView.class);
    target.mDurationTextView = Utils.findRequiredViewAsType(source, R.id.item_film_duration_tv, "field 'mDurationTextView'", FontTextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.item_film_progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartDialogAdapter.ViewHolder target = this.target;
    // Unbind works once per binding; a second call throws because the stored holder was already
    // cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTitleTextView = null;
    target.mDurationTextView = null;
    target.mProgressBar = null;
  }
}
