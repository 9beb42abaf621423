/*
 * Fills the four view fields of InformationDialog from a root view and clears them again on
 * unbind. The constructor finds each view by id and casts it to the field's declared type. unbind
 * nulls every field and its own dialog reference, so the bound views are no longer held.
 */
package com.jalrolix.xemphim.common.dialogs;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;

public class InformationDialog_ViewBinding implements Unbinder {
  private InformationDialog dialog;

  @UiThread
  public InformationDialog_ViewBinding(InformationDialog dialog, View source) {
    View view;
    this.dialog = dialog;
    // findRequiredView throws when the id is missing under source, and castView throws when the
    // view is not the expected class; both name the field in the message.
    view = Utils.findRequiredView(source, R.id.txt_title_dialog, "field 'title'");
    dialog.title = Utils.castView(view, R.id.txt_title_dialog, "field 'title'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.txt_message_dialog, "field 'message'");
    dialog.message = Utils.castView(view, R.id.txt_message_dialog, "field 'message'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_close_dialog, "field 'btnClose'");
    dialog.btnClose = Utils.castView(view, R.id.btn_close_dialog, "field 'btnClose'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction'");
    dialog.btnAction = Utils.castView(view, R.id.btn_action, "field 'btnAction'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationDialog dialog = this.dialog;
    // A null reference means unbind already ran, so a second call throws instead of clearing the
    // fields twice.
    if (dialog == null) throw new IllegalStateException("Bindings already cleared.");
    this.dialog = null;
    dialog.title = null;
    dialog.message = null;
    dialog.btnClose = null;
    dialog.btnAction = null;
  }
}
