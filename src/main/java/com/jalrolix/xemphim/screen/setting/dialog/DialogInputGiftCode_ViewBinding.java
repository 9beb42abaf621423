/*
 * ButterKnife binding for the gift-code dialog. The constructor looks up its six views by id and
 * type and stores them in the dialog's fields, and unbind sets them back to null.
 */
package com.jalrolix.xemphim.screen.setting.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;

public class DialogInputGiftCode_ViewBinding implements Unbinder {
  private DialogInputGiftCode target;

  @UiThread
  public DialogInputGiftCode_ViewBinding(DialogInputGiftCode target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change that drops one of these ids fails at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitleDialog, "field 'tvTitle'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tvOk, "field 'tvOk'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    target.edtGiftcode = Utils.findRequiredViewAsType(source, R.id.edt_giftcode, "field 'edtGiftcode'", EditText.class);
    target.textInvalidCode = Utils.findRequiredViewAsType(source, R.id.txt_invalid_giftcode, "field 'textInvalidCode'", TextView.class);
    target.textValidCode = Utils.findRequiredViewAsType(source, R.id.txt_valid_giftcode, "field 'textValidCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogInputGiftCode target = this.target;
    // A second unbind throws. The target is cleared before the fields, so only the first call
    // reaches them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvOk = null;
    target.tvCancel = null;
    target.edtGiftcode = null;
    target.textInvalidCode = null;
    target.textValidCode = null;
  }
}
