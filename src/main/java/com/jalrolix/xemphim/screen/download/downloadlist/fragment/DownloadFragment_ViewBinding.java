/*
 * Wires DownloadFragment to its layout. It stores the list and empty views in the fragment's
 * fields and routes the download button to onDownload. unbind nulls those fields, detaches the
 * click listener and can run only once.
 */
package com.jalrolix.xemphim.screen.download.downloadlist.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;

public class DownloadFragment_ViewBinding implements Unbinder {
  private DownloadFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View downloadButton;

  @UiThread
  public DownloadFragment_ViewBinding(final DownloadFragment target, View source) {
    this.target = target;

    View view;
    target.rvDownoad = Utils.findRequiredViewAsType(source, R.id.rvDownload, "field 'rvDownoad'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnDownload, "method 'onDownload'");
    downloadButton = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap opens only one
    // screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDownload();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDownoad = null;
    target.emptyView = null;

    // Detaching the listener drops the button's reference to the fragment.
    downloadButton.setOnClickListener(null);
    downloadButton = null;
  }
}
