/*
 * Shows a dialog with a title, a message, a close button and an optional action button, all filled
 * from an InformationDialogModel passed to newInstance. When the view is created, populateViews
 * sets the texts, or dismisses the dialog if no model was set, and bindListeners then wires both
 * buttons. Either button closes the dialog, and the action button also notifies the ActionListener
 * given to setListener.
 */
package com.jalrolix.xemphim.common.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.util2.StringUtils;
import com.jalrolix.xemphim.network.dto.InformationDialogModel;

public class InformationDialog extends BaseDialog implements View.OnClickListener{

    /**
     * Kept only in this field, not in fragment arguments, so after the system recreates the
     * fragment the model is null and populateViews dismisses the dialog.
     */
    private InformationDialogModel model;

    @BindView(R.id.txt_title_dialog)
    protected FontTextView title;

    @BindView(R.id.txt_message_dialog)
    protected FontTextView message;

    @BindView(R.id.btn_close_dialog)
    protected ImageView btnClose;

    @BindView(R.id.btn_action)
    protected FontTextView btnAction;

    private ActionListener listener;

    private void bindListeners(){
        btnClose.setOnClickListener(this);
        btnAction.setOnClickListener(this);
    }

    private void populateViews(){
        if (model == null){
            dismiss();
            return;
        }

        title.setText(model.getTitle());
        message.setText(model.getMessage());

        // A blank label removes the action button from the layout, leaving the close button as the
        // only control.
        if (StringUtils.isBlank(model.getBtnAction()))
            btnAction.setVisibility(View.GONE);
        else {
            btnAction.setText(model.getBtnAction());
            btnAction.setVisibility(View.VISIBLE);
        }

    }

    public InformationDialog() {
    }

    public static InformationDialog newInstance(InformationDialogModel model){
        InformationDialog dialog = new InformationDialog();
        dialog.model = model;

        return dialog;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id){
            case R.id.btn_action:
                // Dismisses before notifying, so the listener runs while this dialog is already
                // closing and can safely open another screen or dialog.
                dismiss();
                if (listener != null)
                    listener.onButtonActionClick();

                break;

            case R.id.btn_close_dialog:
                dismiss();
                break;
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views were bound in BaseDialog.onCreateView, so the fields used by populateViews and
        // bindListeners are set here.
        populateViews();
        bindListeners();

    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_information;
    }

    public interface ActionListener{
        void onButtonActionClick();
    }
}
