/*
 * Fills the four view fields of ChangeServiceDialog from a root view and clears them on unbind.
 * The constructor finds each view by id and casts it to the field's type. unbind nulls the fields
 * and its own dialog reference, so a second unbind fails.
 */
package com.jalrolix.xemphim.common.dialogs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;

public class ChangeServiceDialog_ViewBinding implements Unbinder {
  private ChangeServiceDialog dialog;

  @UiThread
  public ChangeServiceDialog_ViewBinding(ChangeServiceDialog dialog, View source) {
    View view;
    this.dialog = dialog;
    // findRequiredView throws if the id is missing under source, naming the field in its message;
    // castView throws if the view is not the expected class.
    view = Utils.findRequiredView(source, R.id.txt_title_dialog, "field 'title'");
    dialog.title = Utils.castView(view, R.id.txt_title_dialog, "field 'title'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.txt_message_dialog, "field 'message'");
    dialog.message = Utils.castView(view, R.id.txt_message_dialog, "field 'message'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction'");
    dialog.btnAction = Utils.castView(view, R.id.btn_action, "field 'btnAction'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.txt_contact, "field 'contact'");
    dialog.contact = Utils.castView(view, R.id.txt_contact, "field 'contact'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeServiceDialog dialog = this.dialog;
    // The cleared reference marks a released binding, so each instance can be unbound once and a
    // repeat call throws.
    if (dialog == null) throw new IllegalStateException("Bindings already cleared.");
    this.dialog = null;
    dialog.title = null;
    dialog.message = null;
    dialog.btnAction = null;
    dialog.contact = null;
  }
}
