/*
 * Butter Knife binding that assigns the WebView and close icon of TermsConditionsDialog2 from its
 * inflated view. It clears them again in unbind.
 */
package com.jalrolix.xemphim.screen.home.dialog_terms_conditions;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;

public class TermsConditionsDialog2_ViewBinding implements Unbinder {
  private TermsConditionsDialog2 target;

  @UiThread
  public TermsConditionsDialog2_ViewBinding(TermsConditionsDialog2 target, View source) {
    this.target = target;

    // If a view is missing or has the wrong type, this throws an exception that names the field in
    // its message, so a layout change fails as soon as the dialog binds.
    target.wvContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'wvContent'", WebView.class);
    target.mCLosebtn = Utils.findRequiredViewAsType(source, R.id.ic_close, "field 'mCLosebtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TermsConditionsDialog2 target = this.target;
    // Unbind may run only once, because a second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvContent = null;
    target.mCLosebtn = null;
  }
}
