/*
 * Fills the title TextView of a PlayListAdapter$ViewHolder by id and clears it again on unbind.
 * The binding keeps the holder so that unbind can reach it, and it drops that reference so each
 * binding can be unbound only once.
 */
package com.jalrolix.xemphim.screen.player.partportrait;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;

public class PlayListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlayListAdapter$ViewHolder target;

  @UiThread
  public PlayListAdapter$ViewHolder_ViewBinding(PlayListAdapter$ViewHolder target, View source) {
    this.target = target;

    // This is a required lookup, so a missing id or a view that is not a TextView raises an
    // exception naming the field.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.palyer_list_item_tv, "field 'mTitleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayListAdapter$ViewHolder target = this.target;
    // A second unbind finds the holder already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
  }
}
