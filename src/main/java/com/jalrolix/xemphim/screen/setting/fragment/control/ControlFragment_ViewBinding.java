/*
 * Wires a ControlFragment to its layout. The constructor looks up each required view by id in the
 * source view and stores it in a fragment field. The account-setting, save, cancel and state 2 to
 * 5 views also get debounced click listeners that call the matching fragment methods. unbind
 * reverses this by clearing every field and listener, so each binding object is built once and
 * unbound at most once; a second unbind throws. The clickable views are also kept in this class's
 * own fields, so unbind can still reach them after the fragment fields are cleared.
 */
package com.jalrolix.xemphim.screen.setting.fragment.control;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;

public class ControlFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already released.
     */
    private ControlFragment target;

    /**
     * Each view that gets a click listener is kept here so unbind can remove its listener; state_1
     * has no such field because it gets no listener.
     */
    private View viewSave;
    private View viewAccountSetting;
    private View viewCancel;
    private View viewState5;
    private View viewState2;
    private View viewState3;
    private View viewState4;

    @UiThread
    public ControlFragment_ViewBinding(final ControlFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the field, when the id is missing from the layout
        // instead of leaving the fragment field null.
        target.mParentView = Utils.findRequiredView(source, R.id.control_parent_view, "field 'mParentView'");
        target.mControlOpacityFl = Utils.findRequiredViewAsType(source, R.id.control_opacity_fl, "field 'mControlOpacityFl'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.bt_account_setting, "field 'mAccSettingBt' and method 'showPin'");
        target.mAccSettingBt = view;
        viewAccountSetting = view;
        // The anonymous listener captures the final target, so unbind must remove it or the view
        // keeps a reference to the fragment; the debouncing listener ignores rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showPin();
            }
        });
        target.mPinOffTv = Utils.findRequiredViewAsType(source, R.id.tv_pin_off, "field 'mPinOffTv'", FontTextView.class);
        target.mPinOnTv = Utils.findRequiredViewAsType(source, R.id.tv_pin_on, "field 'mPinOnTv'", FontTextView.class);
        view = Utils.findRequiredView(source, R.id.bt_save, "field 'mSaveBt' and method 'save'");
        target.mSaveBt = view;
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.save();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_cancel, "field 'mCancelBt' and method 'cancel'");
        target.mCancelBt = view;
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
        target.kidTv = Utils.findRequiredViewAsType(source, R.id.tv_kid, "field 'kidTv'", FontTextView.class);
        target.youthTv = Utils.findRequiredViewAsType(source, R.id.tv_youth, "field 'youthTv'", FontTextView.class);
        target.teenTv = Utils.findRequiredViewAsType(source, R.id.tv_teens, "field 'teenTv'", FontTextView.class);
        target.manTv = Utils.findRequiredViewAsType(source, R.id.tv_man, "field 'manTv'", FontTextView.class);
        target.mPinEntryTv = Utils.findRequiredViewAsType(source, R.id.txt_pin_entry, "field 'mPinEntryTv'", PinEntryEditText.class);
        // state_1 is only stored as a field; unlike states 2 to 5, tapping it calls nothing from
        // this class.
        target.mStateIv1 = Utils.findRequiredViewAsType(source, R.id.state_1, "field 'mStateIv1'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.state_2, "field 'mStateIv2' and method 'onClickState2'");
        // The view is found untyped first and then cast, so the same instance fills the typed
        // ImageView field and holds the click listener.
        target.mStateIv2 = Utils.castView(view, R.id.state_2, "field 'mStateIv2'", ImageView.class);
        viewState2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickState2();
            }
        });
        view = Utils.findRequiredView(source, R.id.state_3, "field 'mStateIv3' and method 'onClickState3'");
        target.mStateIv3 = Utils.castView(view, R.id.state_3, "field 'mStateIv3'", ImageView.class);
        viewState3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickState3();
            }
        });
        view = Utils.findRequiredView(source, R.id.state_4, "field 'mStateIv4' and method 'onClickState4'");
        target.mStateIv4 = Utils.castView(view, R.id.state_4, "field 'mStateIv4'", ImageView.class);
        viewState4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickState4();
            }
        });
        view = Utils.findRequiredView(source, R.id.state_5, "field 'mStateIv5' and method 'onClickState5'");
        target.mStateIv5 = Utils.castView(view, R.id.state_5, "field 'mStateIv5'", ImageView.class);
        viewState5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickState5();
            }
        });
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.my_progress, "field 'mProgress'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field is nulled first, so a second call hits the
        // exception instead of clearing again.
        ControlFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mParentView = null;
        target.mControlOpacityFl = null;
        target.mAccSettingBt = null;
        target.mPinOffTv = null;
        target.mPinOnTv = null;
        target.mSaveBt = null;
        target.mCancelBt = null;
        target.kidTv = null;
        target.youthTv = null;
        target.teenTv = null;
        target.manTv = null;
        target.mPinEntryTv = null;
        target.mStateIv1 = null;
        target.mStateIv2 = null;
        target.mStateIv3 = null;
        target.mStateIv4 = null;
        target.mStateIv5 = null;
        target.mProgress = null;

        // Listeners are detached after the fragment fields are cleared; the views are still
        // reachable through this class's own fields, which are nulled right after.
        viewAccountSetting.setOnClickListener(null);
        viewAccountSetting = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewState2.setOnClickListener(null);
        viewState2 = null;
        viewState3.setOnClickListener(null);
        viewState3 = null;
        viewState4.setOnClickListener(null);
        viewState4 = null;
        viewState5.setOnClickListener(null);
        viewState5 = null;
    }
}
