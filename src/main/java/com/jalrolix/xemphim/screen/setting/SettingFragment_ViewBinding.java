/*
 * Connects SettingFragment's fields and click methods to the views of its layout, and disconnects
 * them through butterknife's Unbinder contract. The constructor looks up each view by id, stores
 * it in the fragment's fields and, for clickable rows, attaches a DebouncingOnClickListener that
 * calls the matching fragment method. It keeps its own references to the nine clickable views so
 * that unbind can remove their listeners after the fragment's fields are cleared. unbind may run
 * only once per binding.
 */
package com.jalrolix.xemphim.screen.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;

public class SettingFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already released.
     */
    private SettingFragment target;

    /**
     * Kept here because seven of the nine clickable rows have no field in the fragment, and unbind
     * still needs them.
     */
    private View changePassView;
    private View qualityView;
    private View controlView;
    private View logoutView;
    private View packageView;
    private View supportView;
    private View termConditionView;
    private View privacyView;
    private View facebookLinkView;

    @UiThread
    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from source, and puts the quoted
        // description in the message.
        target.mParentView = Utils.findRequiredView(source, R.id.setting_parent_view, "field 'mParentView'");
        target.mFullName = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'mFullName'", FontTextView.class);
        target.mUnregisterTv = Utils.findRequiredViewAsType(source, R.id.setting_unregister, "field 'mUnregisterTv'", FontTextView.class);
        target.mRegistedTv = Utils.findRequiredViewAsType(source, R.id.setting_registed, "field 'mRegistedTv'", FontTextView.class);

        view = Utils.findRequiredView(source, R.id.setting_menu_facebook_link_ll, "field 'mFacebookView' and method 'linkFacebook'");
        target.mFacebookView = view;
        facebookLinkView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // released, so a quick double tap calls linkFacebook once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.linkFacebook();
            }
        });
        target.mLinkedStatusTv = Utils.findRequiredViewAsType(source, R.id.setting_menu_facebook_link_status, "field 'mLinkedStatusTv'", FontTextView.class);
        target.mAppInfoTv = Utils.findRequiredViewAsType(source, R.id.setting_menu_app_info_version_tv, "field 'mAppInfoTv'", FontTextView.class);

        // Like the social-link row above, the logout row is both a fragment field and a click
        // source.
        view = Utils.findRequiredView(source, R.id.setting_menu_logout_ll, "field 'mLogoutView' and method 'onLogout'");
        target.mLogoutView = view;
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogout();
            }
        });

        // The remaining rows bind only a click method, so each view is held only by this class.
        view = Utils.findRequiredView(source, R.id.setting_menu_package_ll, "method 'managePackage'");
        packageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.managePackage();
            }
        });

        view = Utils.findRequiredView(source, R.id.setting_menu_change_pass_ll, "method 'changePass'");
        changePassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changePass();
            }
        });

        view = Utils.findRequiredView(source, R.id.setting_menu_quality_ll, "method 'changeQuality'");
        qualityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeQuality();
            }
        });

        view = Utils.findRequiredView(source, R.id.setting_menu_control_ll, "method 'controlInfo'");
        controlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.controlInfo();
            }
        });

        view = Utils.findRequiredView(source, R.id.setting_menu_support_ll, "method 'serviceIntro'");
        supportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.serviceIntro();
            }
        });

        view = Utils.findRequiredView(source, R.id.setting_menu_term_condition_ll, "method 'gotoTermCondition'");
        termConditionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoTermCondition();
            }
        });

        view = Utils.findRequiredView(source, R.id.setting_menu_privacy_ll, "method 'gotoFeedback'");
        privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoFeedback();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingFragment target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // view bindings
        target.mParentView = null;
        target.mFullName = null;
        target.mUnregisterTv = null;
        target.mRegistedTv = null;
        target.mFacebookView = null;
        target.mLinkedStatusTv = null;
        target.mAppInfoTv = null;
        target.mLogoutView = null;

        // method bindings
        facebookLinkView.setOnClickListener(null);
        facebookLinkView = null;

        logoutView.setOnClickListener(null);
        logoutView = null;

        packageView.setOnClickListener(null);
        packageView = null;

        changePassView.setOnClickListener(null);
        changePassView = null;

        qualityView.setOnClickListener(null);
        qualityView = null;

        controlView.setOnClickListener(null);
        controlView = null;

        supportView.setOnClickListener(null);
        supportView = null;

        termConditionView.setOnClickListener(null);
        termConditionView = null;

        privacyView.setOnClickListener(null);
        privacyView = null;
    }
}
