/*
 * Wires the fragment's three view fields by looking up their ids under the given root view, and
 * sets them back to null on unbind.
 */
package com.jalrolix.xemphim.newdesign.screen.collection;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.jalrolix.xemphim.R;

public class CollectionDetailFragment_ViewBinding implements Unbinder {
  private CollectionDetailFragment target;

  @UiThread
  public CollectionDetailFragment_ViewBinding(CollectionDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has a
    // different type.
    target.recyclerFilms = Utils.findRequiredViewAsType(source, R.id.list_film, "field 'recyclerFilms'", SuperRecyclerView.class);
    target.txtCollectionName = Utils.findRequiredViewAsType(source, R.id.collection_name, "field 'txtCollectionName'", TextView.class);
    target.viewLoading = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'viewLoading'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionDetailFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerFilms = null;
    target.txtCollectionName = null;
    target.viewLoading = null;
  }
}
