/*
 * Finds the WebView and back button by id in the source view and assigns them to GameActivity's
 * fields; unbind sets them back to null. A missing id or a wrong view type throws during lookup.
 */
package com.jalrolix.xemphim.screen.game;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;

public class GameActivity_ViewBinding implements Unbinder {
  private GameActivity target;

  @UiThread
  public GameActivity_ViewBinding(GameActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.game_layout, "field 'mWebView'", WebView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.ic_back_game, "field 'imgBack'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameActivity target = this.target;
    // A second unbind throws, because target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.imgBack = null;
  }
}
