/*
 * Fills a MyHistoryAdapter.ViewHolder's five view fields from the row view, and clears them again.
 * The constructor looks up each id under source and assigns it to its field. All fields but the
 * delete view are type-checked; the delete view stays a plain View. A missing id fails with an
 * exception naming the field. unbind may run only once, and a second call throws.
 */
package com.jalrolix.xemphim.screen.mylist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;

public class MyHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyHistoryAdapter.ViewHolder target;

  @UiThread
  public MyHistoryAdapter$ViewHolder_ViewBinding(MyHistoryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.item_film_iv, "field 'mImageView'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.item_film_title_tv, "field 'mTitleTextView'", FontTextView.class);
    target.mDurationTv = Utils.findRequiredViewAsType(source, R.id.item_film_duration_tv, "field 'mDurationTv'", FontTextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.item_film_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mDeleteView = Utils.findRequiredView(source, R.id.item_film_delete_iv, "field 'mDeleteView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyHistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail the null check above.
    this.target = null;

    target.mImageView = null;
    target.mTitleTextView = null;
    target.mDurationTv = null;
    target.mProgressBar = null;
    target.mDeleteView = null;
  }
}
