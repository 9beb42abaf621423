/*
 * Gives dialog fragments a shared lifecycle. onCreateDialog strips the title bar and makes the
 * window transparent, onCreateView inflates the subclass layout and fills its annotated view
 * fields, and onDestroy releases those bindings. Subclasses supply only getLayoutId and can use
 * the bound fields from onViewCreated onward.
 */
package com.jalrolix.xemphim.common.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base dialog that inflates {@link #getLayoutId()} without a title on a transparent
 * background and binds its views with ButterKnife.
 */
public abstract class BaseDialog extends DialogFragment {

    /**
     * The inflated root view of this dialog
     */
    protected View rootView;
    /**
     * Set in onCreateView; onDestroy calls unbind on it, so the view must have been created before
     * the fragment is destroyed.
     */
    private Unbinder unbinder;

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A window feature must be requested before any content is set on the window, which is why
        // this happens while the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Return layout resource
     */
    protected abstract int getLayoutId();

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // The binding targets this fragment, so @BindView fields declared in subclasses are filled
        // from rootView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
