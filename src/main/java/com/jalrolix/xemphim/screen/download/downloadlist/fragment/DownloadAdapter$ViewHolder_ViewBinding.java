/*
 * Binds a download row's view fields to the views in its inflated layout, and clears them again.
 * ButterKnife.bind in the holder's constructor reaches this class. The constructor looks up each
 * view by id and checks its type before storing it. unbind then nulls the same six fields. Both
 * work on the holder instance kept in target, and unbind can succeed only once.
 */
package com.jalrolix.xemphim.screen.download.downloadlist.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.DownloadView;
import com.jalrolix.xemphim.common.view.FontTextView;

public class DownloadAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind; null afterwards marks the bindings as cleared.
   */
  private DownloadAdapter.ViewHolder target;

  @UiThread
  public DownloadAdapter$ViewHolder_ViewBinding(DownloadAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the row layout lacks this id or the view has another type, naming the quoted field
    // in the message.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.item_film_iv, "field 'mImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.item_film_title_tv, "field 'titleTextView'", FontTextView.class);
    target.sizeTextView = Utils.findRequiredViewAsType(source, R.id.item_film_size, "field 'sizeTextView'", FontTextView.class);
    target.downloadView = Utils.findRequiredViewAsType(source, R.id.downloadView, "field 'downloadView'", DownloadView.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'deleteButton'", ImageView.class);
    target.deleteContainer = Utils.findRequiredViewAsType(source, R.id.deleteContainer, "field 'deleteContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the line below has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.titleTextView = null;
    target.sizeTextView = null;
    target.downloadView = null;
    target.deleteButton = null;
    target.deleteContainer = null;
  }
}
