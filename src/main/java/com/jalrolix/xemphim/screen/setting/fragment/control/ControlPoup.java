/*
 * Shows a dialog where the user types a PIN, which is compared with the PIN passed to the
 * constructor. A match calls the registered DismissListener and cancels the dialog; a mismatch
 * shows the error label. setDismissListener must be called before a matching PIN can be entered,
 * because the match path calls the listener directly.
 */
package com.jalrolix.xemphim.screen.setting.fragment.control;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;

public class ControlPoup extends Dialog {

    private String expectedPin;
    private DismissListener dismissListener;
    @BindView(R.id.pin_empty)
    FontTextView mPinEmptyTv;
    @BindView(R.id.pin_error)
    FontTextView mPinErrorTv;

    public ControlPoup(Context context, String pinCode) {
        super(context);
        this.expectedPin = pinCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title must be removed before setContentView; Android rejects window features
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm_pin);
        setCancelable(true);
        // Binding runs after setContentView so the annotated labels can be found in the inflated
        // layout.
        ButterKnife.bind(this);

        if (getWindow() != null) {
            // The window is full width and only as tall as its content, over a transparent
            // background so the layout's own shape shows.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        PinEntryEditText txtPinEntry = findViewById(R.id.txt_pin_entry);

        if (txtPinEntry != null) {
            txtPinEntry.requestFocus();
            setSoftInputAdjust();
            txtPinEntry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str) {
                    showKeyboard();
                    // The match is exact and case-sensitive; if the expected PIN is null, no entry
                    // can match, because String.equals returns false for null.
                    if (str.toString().equals(expectedPin)) {
                        dismissListener.onDismiss();
                        cancel();
                    } else {
                        mPinErrorTv.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View pinView = findViewById(R.id.txt_pin_entry);
        if (imm != null && pinView != null)
            imm.showSoftInput(pinView, InputMethodManager.SHOW_IMPLICIT);
    }

    private void setSoftInputAdjust() {
        if (getWindow() == null) {
            return;
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
