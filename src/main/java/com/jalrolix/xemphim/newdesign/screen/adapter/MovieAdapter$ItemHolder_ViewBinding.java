/*
 * Binds the cover image and title views of a film row, looked up by their item_film ids, to the
 * fields of a MovieAdapter.ItemHolder. unbind nulls both fields and may run only once.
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

public class MovieAdapter$ItemHolder_ViewBinding implements Unbinder {
  private MovieAdapter.ItemHolder target;

  @UiThread
  public MovieAdapter$ItemHolder_ViewBinding(MovieAdapter.ItemHolder target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is absent or the view has another type.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.item_film_iv, "field 'mImageView'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.item_film_title_tv, "field 'mTitleTextView'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieAdapter.ItemHolder target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTitleTextView = null;
  }
}
