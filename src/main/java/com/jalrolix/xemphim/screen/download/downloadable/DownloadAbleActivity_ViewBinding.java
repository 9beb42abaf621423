/*
 * Binds the download list activity's edit button and title into its fields and routes back-button
 * clicks to toolbarBackClick. unbind nulls those fields and removes the click listener, and a
 * second call throws because target is already null.
 */
package com.jalrolix.xemphim.screen.download.downloadable;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;

public class DownloadAbleActivity_ViewBinding implements Unbinder {
  private DownloadAbleActivity target;

  /**
   * The back button has no field in the activity, so this is the only reference unbind can use to
   * remove its listener.
   */
  private View toolbarBackView;

  @UiThread
  public DownloadAbleActivity_ViewBinding(final DownloadAbleActivity target, View source) {
    this.target = target;

    View view;
    // editBtn is bound as a plain View, so no type check is made.
    target.editBtn = Utils.findRequiredView(source, R.id.toolbar_edit, "field 'editBtn'");
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'toolbarBackClick'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toolbarBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadAbleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editBtn = null;
    target.toolbarTitle = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
