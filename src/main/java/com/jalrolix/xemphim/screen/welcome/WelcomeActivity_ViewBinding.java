/*
 * Connects WelcomeActivity to its layout. The constructor looks each view up in the source view,
 * stores it in the activity's fields, and wires the start and cancel views to doStart and
 * doCancel. unbind reverses all of this and may run only once, because a non-null target marks a
 * live binding.
 */
package com.jalrolix.xemphim.screen.welcome;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.viewpagerindicator.CirclePageIndicator;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View startView;

  private View cancelView;

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has a different type, so a
    // layout mismatch shows up at bind time.
    target.mContentViewPager = Utils.findRequiredViewAsType(source, R.id.welcome_content_vp, "field 'mContentViewPager'", ViewPager.class);
    target.mVpIndicator = Utils.findRequiredViewAsType(source, R.id.welcome_pager_indicator, "field 'mVpIndicator'", CirclePageIndicator.class);
    view = Utils.findRequiredView(source, R.id.welcome_start_tv, "field 'mStartTv' and method 'doStart'");
    target.mStartTv = Utils.castView(view, R.id.welcome_start_tv, "field 'mStartTv'", FontTextView.class);
    // The clickable views are kept so that unbind can detach their listeners.
    startView = view;
    // The debouncing listener drops a click that comes too soon after another, so a double tap
    // does not run doStart twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'doCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting the target to null first makes any second call fail the check above.
    this.target = null;

    target.mContentViewPager = null;
    target.mVpIndicator = null;
    target.mStartTv = null;

    startView.setOnClickListener(null);
    startView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
