/*
 * A gift-code entry dialog: it takes a typed code, trims it, rejects blank input with a toast, and
 * passes any other code to a registered listener. Views are bound in onViewCreated, and the OK and
 * Cancel handlers are wired there. OK never closes the dialog, so after submitting, the caller
 * reports the outcome through showValidCode or showInvalidCode. Those two methods check every view
 * for null because they can run before binding has happened.
 */
package com.jalrolix.xemphim.screen.setting.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.util2.BoxLayoutUtils;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.jalrolix.xemphim.util2.StringUtils;

public class DialogInputGiftCode  extends DialogFragment {
    @BindView(R.id.tvTitleDialog)
    TextView tvTitle;
    @BindView(R.id.tvOk)
    TextView tvOk;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.edt_giftcode)
    EditText edtGiftcode;
    @BindView(R.id.txt_invalid_giftcode)
    TextView textInvalidCode;
    @BindView(R.id.txt_valid_giftcode)
    TextView textValidCode;

    /**
     * Callback to the caller. onSubmit gets the trimmed, non-blank code, and onCancel runs just
     * before the Cancel button dismisses the dialog.
     */
    public interface GiftCodeListener {
        void onSubmit(String code);
        void onCancel();
    }
    /**
     * Stays null until setListener is called; both click handlers skip the callback in that case.
     */
    private GiftCodeListener listener;


    /**
     * Switches the dialog to its success state. It hides the input, title, OK button and error
     * label, then shows content in the valid label, leaving Cancel as the way to close.
     */
    public void showValidCode(String content,boolean isShow){
        if (edtGiftcode != null) {
            edtGiftcode.setVisibility(View.GONE);
        }
        if (tvTitle != null) {
            tvTitle.setVisibility(View.GONE);
        }
        if (tvOk != null) {
            tvOk.setVisibility(View.GONE);
        }
        if (textInvalidCode != null) {
            textInvalidCode.setVisibility(View.GONE);
        }
        if (textValidCode != null){
            textValidCode.setText(content);
            textValidCode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the error text and shows it only when isShow is true. The OK handler calls this with
     * ("", false) to clear an earlier error.
     */
    public void showInvalidCode(String content,boolean isShow){
        if (textInvalidCode != null){
            textInvalidCode.setText(content);
            textInvalidCode.setVisibility(isShow?View.VISIBLE:View.GONE);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These calls change the dialog object before the layout is inflated: no title bar, and
        // touches outside do not close it.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        return inflater.inflate(R.layout.dialog_intput_code, container, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // On tablets the dialog is two thirds of the full display width, centred; for example a
        // 1200 px wide display gives 1200 * 2 / 3 = 800 px. Phones get full width, and height
        // always wraps content.
        if (BoxLayoutUtils.isTablet(getContext())) {
            int w = 2 * (Resources.getSystem().getDisplayMetrics().widthPixels) / 3;
            int h = ViewGroup.LayoutParams.WRAP_CONTENT;

            getDialog().getWindow().setLayout(w, h);
            getDialog().getWindow().setGravity(Gravity.CENTER);
        } else {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setLayout(width, height);
        }
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the listeners below, because every annotated view field is null
        // until then.
        ButterKnife.bind(this, view);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previous error first, so a rejected code does not keep an old message
                // on screen.
                showInvalidCode("",false);
                String code = edtGiftcode.getText().toString().trim();
                // Trimming comes first, so input of only spaces, e.g. "   ", becomes "" and is
                // rejected here without calling the listener.
                if (StringUtils.isBlank(code)) {
                    DialogUtils.showToastIfAlive(getActivity(), "Vui lòng nhập giftcode");
                    return;
                }
                // The dialog stays open after submitting; the listener decides what to show next.
                if (listener != null) {
                    listener.onSubmit(code);
                }
            }
        });

        // Focus goes to the code field before the keyboard is forced up, so typing lands in it.
        edtGiftcode.requestFocus();
        showKeyboard();
    }

    /**
     * Forces the soft keyboard with SHOW_FORCED; it does nothing once the fragment is detached and
     * getActivity() is null.
     */
    public void showKeyboard() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Must be called before the user taps OK or Cancel, or those events reach no one.
     */
    public void setListener(GiftCodeListener listener) {
        this.listener = listener;
    }
}
