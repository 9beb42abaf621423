/*
 * Shows the terms-and-conditions prompt, in which the terms phrase is underlined and tapping it
 * opens TermsConditionsDialog2 with the full text. A checkbox gates the close button: ticking it
 * turns the button red, unticking turns it gray, and a tap on close acts only while the box is
 * ticked. That tap clears the stored show-terms flag, sends the acceptance in the background,
 * dismisses the dialog and finally notifies the OnCloseListener captured in onAttach, if there is
 * one.
 */
package com.jalrolix.xemphim.screen.home.dialog_terms_conditions;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonElement;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.dto.ResponseDTO;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;
import com.jalrolix.xemphim.util.AppPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TermsConditionsDialog extends DialogFragment {

    /**
     * These three views are looked up in onCreateView and are only usable from onViewCreated
     * onward.
     */
    TextView termsText;
    CheckBox acceptCheckBox;
    TextView closeButton;

    /**
     * Stays null when the host activity is a HomeBoxActivity, so onClose is then never called.
     */
    OnCloseListener listener;

    private void acceptTerms() {
        // The request is enqueued and never awaited, and both outcomes are only logged. The dialog
        // has already been dismissed and the preference cleared by the time either callback runs,
        // whatever the server answers.
        ApiClient.getService().doAcceptTerm(AppPreferences.getBearerToken(getContext()), "1").enqueue(new Callback<ResponseDTO<JsonElement>>() {
            @Override
            public void onResponse(Call<ResponseDTO<JsonElement>> call, Response<ResponseDTO<JsonElement>> response) {
                Logger2.logDebugTagged("dev_member", "accept term success");
            }

            @Override
            public void onFailure(Call<ResponseDTO<JsonElement>> call, Throwable t) {
                Logger2.logDebugTagged("dev_member", "accept term failure");
            }
        });
    }

    private void setTermsText() {
        final String linkStr = getString(R.string.text_term_and_conditions);
        final String wholeStr = getString(R.string.text_confirm_term_and_conditions, linkStr);

        final int start = wholeStr.indexOf(linkStr);
        final int length = linkStr.length();

        SpannableString s = new SpannableString(wholeStr);
        UnderlineSpan us = new UnderlineSpan();
        // A flags value of 0 applies the span with no extra flags, which is enough for underlining
        // fixed text.
        s.setSpan(us, start, start + length, 0);

        termsText.setText(s);
    }

    public static TermsConditionsDialog newInstance() {
        return new TermsConditionsDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof HomeBoxActivity)) {
            // A host other than HomeBoxActivity must implement OnCloseListener, or this cast
            // throws a ClassCastException while the dialog is attaching.
            listener = (OnCloseListener) context;
        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_terms_conditions, container, false);
        termsText = view.findViewById(R.id.txt_term_conditions);
        acceptCheckBox = view.findViewById(R.id.checkbox_term_conditions);
        closeButton = view.findViewById(R.id.close_bt);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTermsText();
        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full-text dialog is shown on the same fragment manager, so it opens above
                // this dialog, which stays open underneath.
                TermsConditionsDialog2 dialog = new TermsConditionsDialog2();
                dialog.show(getFragmentManager(), "dialog");
            }
        });

        acceptCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The button background only mirrors the checkbox state. Whether a click is
                    // acted on is decided separately from isChecked in the close handler.
                    closeButton.setBackground(getResources().getDrawable(R.drawable.bg_button_red));
                } else {
                    closeButton.setBackground(getResources().getDrawable(R.drawable.bg_button_gray));
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the box is unticked, the tap is ignored and the dialog stays open.
                if (acceptCheckBox.isChecked()) {
                    // The flag is cleared before the request is sent and is not restored if the
                    // request later fails.
                    AppPreferences.setTermConditionShow(getContext(), false);
                    acceptTerms();
                    dismiss();
                    if(listener != null) {
                        listener.onClose();
                    }
                }
            }
        });
    }

    public interface OnCloseListener {
        void onClose();
    }
}
