/*
 * Declares the binding contract for a layout made of a container holding two expandable panels. It
 * keeps direct references to all three views and declares no bindable variables.
 */
package com.jalrolix.xemphim.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import net.cachapa.expandablelayout.ExpandableLayout;

public abstract class ExpandableLayoutBinding extends ViewDataBinding {

  @NonNull
  public final ExpandableLayout firstPanel;

  @NonNull
  public final ExpandableLayout secondPanel;

  @NonNull
  public final LinearLayout container;

  protected ExpandableLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ExpandableLayout firstPanel,
      ExpandableLayout secondPanel, LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
    this.container = container;
  }
}
