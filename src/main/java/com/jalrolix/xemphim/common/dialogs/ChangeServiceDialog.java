/*
 * Shows a dialog with a title, a message and an optional action button, all taken from an
 * InformationDialogModel passed to newInstance. Once the view exists, populateViews fills the
 * texts, or dismisses the dialog if no model was set, and bindListeners wires the action button. A
 * tap forwards to the ActionListener given to setListener, and the dialog stays open.
 */
package com.jalrolix.xemphim.common.dialogs;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.util2.StringUtils;
import com.jalrolix.xemphim.network.dto.InformationDialogModel;

public class ChangeServiceDialog extends BaseDialog implements View.OnClickListener{

    /**
     * Kept only in this field, not in fragment arguments, so a fragment the system recreates with
     * the empty constructor has a null model and dismisses itself in populateViews.
     */
    private InformationDialogModel model;

    @BindView(R.id.txt_title_dialog)
    protected FontTextView title;

    @BindView(R.id.txt_message_dialog)
    protected FontTextView message;

    @BindView(R.id.txt_contact)
    protected FontTextView contact;

    @BindView(R.id.btn_action)
    protected FontTextView btnAction;

    private ActionListener listener;

    private void bindListeners(){
        btnAction.setOnClickListener(this);
    }

    private void populateViews(){
        if (model == null){
            dismiss();
            return;
        }

        title.setText(model.getTitle());
        message.setText(model.getMessage());

        // A blank label hides the button entirely; any other label becomes its text and makes it
        // visible again.
        if (StringUtils.isBlank(model.getBtnAction()))
            btnAction.setVisibility(View.GONE);
        else {
            btnAction.setText(model.getBtnAction());
            btnAction.setVisibility(View.VISIBLE);
        }

    }

    public ChangeServiceDialog() {
    }

    public static ChangeServiceDialog newInstance(InformationDialogModel model){
        ChangeServiceDialog dialog = new ChangeServiceDialog();
        dialog.model = model;

        return dialog;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id){
            // The dialog is not dismissed here, so closing it is left to the listener; with no
            // listener the tap has no effect.
            case R.id.btn_action:

                if (listener != null)
                    listener.onButtonActionClick();

                break;

        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after BaseDialog has bound the views in onCreateView, so the view fields are
        // non-null at this point.
        populateViews();
        bindListeners();

    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_change_service;
    }

    public interface ActionListener{
        void onButtonActionClick();
    }
}
