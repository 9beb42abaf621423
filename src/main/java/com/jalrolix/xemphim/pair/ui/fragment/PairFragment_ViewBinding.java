/*
 * Binds PairFragment's layout views to its fields and attaches click listeners that call its
 * button methods; unbind undoes both. The constructor must run after the layout is inflated, and
 * unbind may run only once. Each clickable view is kept in a field here so that its listener can
 * be removed later.
 */
package com.jalrolix.xemphim.pair.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class PairFragment_ViewBinding implements Unbinder {
  private PairFragment target;

  /**
   * Holds each view that received a click listener, so unbind can detach the listeners even after
   * the fragment's fields are nulled.
   */
  private View viewPlay;

  private View viewCast;

  private View viewCPlay;

  private View viewEposide;

  private View viewExpand;

  private View viewCollap;

  private View viewShare;

  private View viewForward;

  private View viewRewind;

  private View viewCRewind;

  @UiThread
  public PairFragment_ViewBinding(final PairFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field if the id is missing or the view
    // has another type, so a layout change shows up at bind time.
    target.pairCollap = Utils.findRequiredViewAsType(source, R.id.pair_collap_container, "field 'pairCollap'", ExpandableLayout.class);
    target.pairFull = Utils.findRequiredViewAsType(source, R.id.pair_full_container, "field 'pairFull'", ExpandableLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    target.ivCoverPhoto = Utils.findRequiredViewAsType(source, R.id.coverPhoto, "field 'ivCoverPhoto'", ImageView.class);
    // A view with both a field and a click method is looked up once, cast into the field, and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.icFPlay, "field 'ivPlay' and method 'requestPlay'");
    target.ivPlay = Utils.castView(view, R.id.icFPlay, "field 'ivPlay'", ImageView.class);
    viewPlay = view;
    // The debouncing listener drops clicks that follow in quick succession after one is handled,
    // so a double tap does not send the play command twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.requestPlay();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvCollapseTitle = Utils.findRequiredViewAsType(source, R.id.tvCTitle, "field 'tvCollapseTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icCPlay, "field 'ivCPlay' and method 'requestCPlay'");
    target.ivCPlay = Utils.castView(view, R.id.icCPlay, "field 'ivCPlay'", ImageView.class);
    viewCPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.requestCPlay();
      }
    });
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
    target.sbProgress = Utils.findRequiredViewAsType(source, R.id.mediacontroller_progress, "field 'sbProgress'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.icCast, "field 'ivCast' and method 'requestTerminate'");
    target.ivCast = Utils.castView(view, R.id.icCast, "field 'ivCast'", ImageView.class);
    viewCast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.requestTerminate();
      }
    });
    view = Utils.findRequiredView(source, R.id.icEsposide, "field 'ivEsposide' and method 'openEposide'");
    // This field is a plain View, so no cast is needed.
    target.ivEsposide = view;
    viewEposide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openEposide();
      }
    });
    // The remaining ids are bound only for clicks and have no fragment field.
    view = Utils.findRequiredView(source, R.id.icExpand, "method 'onExpandClick'");
    viewExpand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExpandClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.icCollap, "method 'onCollapClick'");
    viewCollap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCollapClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.icShare, "method 'shareFilm'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareFilm();
      }
    });
    view = Utils.findRequiredView(source, R.id.icFForward, "method 'requestForward'");
    viewForward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.requestForward();
      }
    });
    view = Utils.findRequiredView(source, R.id.icFRewind, "method 'requestRewind'");
    viewRewind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.requestRewind();
      }
    });
    view = Utils.findRequiredView(source, R.id.icCRewind, "method 'requestCRewind'");
    viewCRewind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.requestCRewind();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PairFragment target = this.target;
    // A second call throws, because target is nulled below before anything else is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are nulled, code in the fragment must not touch these views after unbind.
    target.pairCollap = null;
    target.pairFull = null;
    target.rootView = null;
    target.ivCoverPhoto = null;
    target.ivPlay = null;
    target.tvTitle = null;
    target.tvCollapseTitle = null;
    target.ivCPlay = null;
    target.tvDuration = null;
    target.sbProgress = null;
    target.ivCast = null;
    target.ivEsposide = null;

    // Removing the listeners drops the views' references to the fragment, which each anonymous
    // listener holds through target.
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewCPlay.setOnClickListener(null);
    viewCPlay = null;
    viewCast.setOnClickListener(null);
    viewCast = null;
    viewEposide.setOnClickListener(null);
    viewEposide = null;
    viewExpand.setOnClickListener(null);
    viewExpand = null;
    viewCollap.setOnClickListener(null);
    viewCollap = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewForward.setOnClickListener(null);
    viewForward = null;
    viewRewind.setOnClickListener(null);
    viewRewind = null;
    viewCRewind.setOnClickListener(null);
    viewCRewind = null;
  }
}
