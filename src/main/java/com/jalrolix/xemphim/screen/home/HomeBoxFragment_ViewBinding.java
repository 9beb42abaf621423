/*
 * Assigns the five views HomeBoxFragment binds, each looked up by id in the source view; unbind
 * sets them back to null. findRequiredView and findRequiredViewAsType throw when an id is missing
 * or the view has another type, so the layout must hold all five. mHomeNotifyLayout and mCloseView
 * are plain View fields, so those ids accept any view type.
 */
package com.jalrolix.xemphim.screen.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.mediarouter.app.MediaRouteButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.jalrolix.xemphim.R;

public class HomeBoxFragment_ViewBinding implements Unbinder {
  private HomeBoxFragment target;

  @UiThread
  public HomeBoxFragment_ViewBinding(HomeBoxFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.box_recycler_view, "field 'mRecyclerView'", SuperRecyclerView.class);
    target.mHomeNotifyLayout = Utils.findRequiredView(source, R.id.home_notify_ll, "field 'mHomeNotifyLayout'");
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.home_notify_content, "field 'mContentTv'", TextView.class);
    target.mCloseView = Utils.findRequiredView(source, R.id.home_notify_close_iv, "field 'mCloseView'");
    target.mMediaRouteButton = Utils.findRequiredViewAsType(source, R.id.media_route_button, "field 'mMediaRouteButton'", MediaRouteButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBoxFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mHomeNotifyLayout = null;
    target.mContentTv = null;
    target.mCloseView = null;
    target.mMediaRouteButton = null;
  }
}
