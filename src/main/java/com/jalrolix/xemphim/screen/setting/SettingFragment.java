/*
 * Shows the settings menu: the user's name or phone number, the app version, a social-link row,
 * the current package, and entries that open other screens. The fragment asks its SettingPresenter
 * for the user profile at four points: when its view is created, when a SETTING_RELOAD_ACTION
 * broadcast arrives, after the social-link screen returns OK, and after a token refresh. The
 * presenter answers through showUserProfile or the refresh callbacks. Menu rows reach their click
 * methods through SettingFragment_ViewBinding, and most of them open a screen only while the
 * network is available. The toolbar title and flags are applied again each time the fragment
 * becomes visible.
 */
package com.jalrolix.xemphim.screen.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseFragment;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.event.model.AppEvent;
import com.jalrolix.xemphim.network.dto.Package;
import com.jalrolix.xemphim.network.dto.UserProfile;
import com.jalrolix.xemphim.screen.changepassword.ChangePasswordFragment;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;
import com.jalrolix.xemphim.screen.packagedata.PackageFragment;
import com.jalrolix.xemphim.screen.setting.fragment.content.ContentFragment;
import com.jalrolix.xemphim.screen.setting.fragment.control.ControlFragment;
import com.jalrolix.xemphim.screen.setting.fragment.control.ControlPoup;
import com.jalrolix.xemphim.screen.setting.fragment.quality.QualityFragment;
import com.jalrolix.xemphim.screen.setting.sociallink.SocialLinkActivity;
import com.jalrolix.xemphim.util2.NetworkUtils;
import com.jalrolix.xemphim.util2.StringUtils;
import com.jalrolix.xemphim.util.AppPreferences;

public class SettingFragment extends BaseFragment<SettingPresenter, HomeBoxActivity> implements SettingView, ControlPoup.DismissListener {
    private static final String TAG = SettingFragment.class.getSimpleName();

    public SettingFragment() {
    }

    @BindView(R.id.setting_parent_view)
    View mParentView;

    @BindView(R.id.tvPhone)
    FontTextView mFullName;

    @BindView(R.id.setting_unregister)
    FontTextView mUnregisterTv;
    @BindView(R.id.setting_registed)
    FontTextView mRegistedTv;

    /**
     * Set by newInstance and also stored in the fragment arguments, so a fragment the system
     * recreates from saved state reads it back from there.
     */
    private String title;
    @BindView(R.id.setting_menu_facebook_link_ll)
    View mFacebookView;
    @BindView(R.id.setting_menu_facebook_link_status)
    FontTextView mLinkedStatusTv;

    @BindView(R.id.setting_menu_app_info_version_tv)
    FontTextView mAppInfoTv;

    @BindView(R.id.setting_menu_logout_ll)
    View mLogoutView;
    /**
     * Created only when a control PIN is stored. The fragment registers as its dismiss listener,
     * so closing the popup opens the control screen.
     */
    private ControlPoup controlPopup;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_menu;
    }

    @Override
    public SettingPresenter onCreatePresenter() {
        return new SettingPresenterImpl(this);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mParentView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.whiteTwo));
        showUserName();
        showAppVersion();
        updateFacebookLinkVisibility();
        // The presenter returns early with showNoConnection when offline; otherwise the result
        // arrives in showUserProfile.
        getPresenter().getData();
        IntentFilter filter = new IntentFilter();
        filter.addAction("SETTING_RELOAD_ACTION");
        // The receiver is registered on the host activity, so onDestroyView must unregister it
        // from that same activity, once for each time this runs.
        getBaseActivity().registerReceiver(reloadReceiver, filter);
    }

    private final BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter holds only this action. On it the profile is fetched again and the rows
            // are redrawn from the result.
            if (intent.getAction().equalsIgnoreCase("SETTING_RELOAD_ACTION")) {
                getPresenter().getData();
            }
        }
    };

    private void showUserName() {
        String fullName = AppPreferences.getFullName(getViewContext());
        // Without a stored social token the msisdn is shown; with one, the saved full name is
        // shown. For example, a null token with both values stored shows the msisdn, not the name.
        String name = AppPreferences.getSocialToken(getViewContext()) == null ? AppPreferences.getMsisdn(getViewContext()) : fullName;
        mFullName.setText(name);

    }

    private void showAppVersion() {
        String am = "";
        try {
            am = getBaseActivity().getPackageManager()
                    .getPackageInfo(getBaseActivity().getPackageName(), 0)
                    .versionName;
            mAppInfoTv.setText(am);

        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup throws, the version text keeps whatever the layout set, and
            // the error is only logged.
            Logger2.logTaggedException(TAG, "getAppInfo--" + e.getMessage(), e);
        }
    }

    private void updateFacebookLinkVisibility() {
        // The social-link row is shown only while a social token is stored.
        if (AppPreferences.getSocialToken(getViewContext()) == null) {
            mFacebookView.setVisibility(View.GONE);
        } else {
            mFacebookView.setVisibility(View.VISIBLE);
        }
    }

    private void applyToolbar() {
        // Called from onResume, onHiddenChanged and onPrepareLayout. It returns silently while
        // there is no activity, so callers need not check attachment.
        if (getBaseActivity() == null) {
            return;
        }
        if (title == null && getArguments() != null) {
            title = getArguments().getString("title");
        }
        getBaseActivity().setActionBarTitle(title);
        // Editing and search are switched off every time the title is applied, whatever state an
        // earlier screen left them in.
        getBaseActivity().setEditEnabled(false);
        getBaseActivity().setSearchEnabled(false);
    }

    /**
     * Keeps the title in the field for immediate use and in the arguments bundle under "title",
     * which applyToolbar reads when the field is null.
     */
    public static SettingFragment newInstance(String title) {
        SettingFragment fragment = new SettingFragment();
        fragment.title = title;
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    private void showLinkedStatus(String str) {
        // A blank value leaves the row untouched and clickable. Any non-blank value, here the
        // phone number from showUserProfile, is shown in blue, and the row stops reacting to
        // clicks.
        if (!StringUtils.isBlank(str)) {
            mLinkedStatusTv.setTextColor(getResources().getColor(R.color.darkSkyBlue));
            mLinkedStatusTv.setText(str);
            mFacebookView.setClickable(false);
        }
    }

    /**
     * Called directly when no PIN is stored, and from onDismiss after the PIN popup closes.
     */
    public void showControlFragment() {
        getBaseActivity().addFragment(ControlFragment.newInstance());
    }

    @OnClick(R.id.setting_menu_package_ll)
    public void managePackage() {
        // An offline tap does nothing and shows no message; the support, terms, privacy, password
        // and social-link rows follow the same rule.
        if (NetworkUtils.isNetworkAvailable(getViewContext())) {
            getBaseActivity().addFragment(PackageFragment.newInstance(getString(R.string.title_postage_package)));
        }

    }

    @OnClick(R.id.setting_menu_change_pass_ll)
    public void changePass() {
        if (NetworkUtils.isNetworkAvailable(getViewContext())) {
            getBaseActivity().addFragment(ChangePasswordFragment.newInstance());
        }
    }

    @OnClick(R.id.setting_menu_quality_ll)
    void changeQuality() {
        // Unlike most rows, this one sets its title before adding the screen and does not check
        // the network.
        getBaseActivity().setActionBarTitle(getString(R.string.quality_title));
        getBaseActivity().addFragment(QualityFragment.newInstance());
    }

    @OnClick(R.id.setting_menu_control_ll)
    public void controlInfo() {
        String pincode = AppPreferences.getControlPinCode(getViewContext());
        // An empty stored PIN opens the control screen at once. Otherwise a ControlPoup built with
        // the PIN is shown, and onDismiss opens the screen when it closes.
        if (pincode.isEmpty()) {
            showControlFragment();
        } else {
            controlPopup = new ControlPoup(getViewContext(), pincode);
            controlPopup.setDismissListener(this);
            controlPopup.show();
        }
    }

    @OnClick(R.id.setting_menu_support_ll)
    public void serviceIntro() {
        if (NetworkUtils.isNetworkAvailable(getViewContext())) {
            // The key passed here is "contact"; the terms and privacy rows below pass
            // "term-condition" and "privacy" with their own titles to the same
            // ContentFragment.newInstance.
            getBaseActivity().addFragment(ContentFragment.newInstance("contact", getString(R.string.setting_menu_support)));
        }
    }

    @OnClick(R.id.setting_menu_term_condition_ll)
    public void gotoTermCondition() {
        if (NetworkUtils.isNetworkAvailable(getViewContext())) {
            getBaseActivity().addFragment(ContentFragment.newInstance("term-condition", getString(R.string.setting_menu_term_condition)));
        }
    }

    @OnClick(R.id.setting_menu_privacy_ll)
    public void gotoFeedback() {
        if (NetworkUtils.isNetworkAvailable(getViewContext())) {
            // Unlike the support and terms rows, this one also sets the action bar title before
            // adding the screen.
            getBaseActivity().setActionBarTitle(getString(R.string.setting_menu_privacy));
            getBaseActivity().addFragment(ContentFragment.newInstance("privacy", getString(R.string.setting_menu_privacy)));
        }
    }

    @OnClick(R.id.setting_menu_facebook_link_ll)
    public void linkFacebook() {
        if (NetworkUtils.isNetworkAvailable(getViewContext())) {
            // Request code 112 is matched in onActivityResult.
            startActivityForResult(new Intent(getBaseActivity(), SocialLinkActivity.class), 112);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return;
        // Request 111 only applies the toolbar again.
        if (requestCode == 111) onPrepareLayout();
        // 112: returned from the social link screen
        if (requestCode == 112) {
            getPresenter().getData();
            // After the profile request, PACKAGE_RELOAD_ACTION is broadcast so receivers of that
            // action can refresh as well.
            Intent intent = new Intent("PACKAGE_RELOAD_ACTION");
            getViewContext().sendBroadcast(intent);
        }
    }

    @OnClick(R.id.setting_menu_logout_ll)
    void onLogout() {
        // The OK label is set on the negative button and Cancel on the positive one; only the OK
        // handler does anything.
        AlertDialog.Builder builder = new AlertDialog.Builder(getViewContext(), R.style.MyPoupTheme);
        builder.setTitle("");
        builder.setMessage(getString(R.string.msg_confirm_logout));
        builder.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Calls AppPreferences.logout with the application context, posts AppEvent 1004 on
                // the default EventBus, then starts HomeBoxActivity with FLAG_ACTIVITY_CLEAR_TOP,
                // which finishes activities above an existing instance in the task.
                AppPreferences.logout(getBaseActivity().getApplicationContext(), true);
                EventBus.getDefault().post(new AppEvent(1004));
                startActivity(new Intent(getBaseActivity(), HomeBoxActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
        builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getBaseActivity().unregisterReceiver(reloadReceiver);
    }

    @Override
    public void showUserProfile(UserProfile userProfile) {
        // A null profile or null detail leaves every row as it was.
        if (userProfile != null && userProfile.getUserDetail() != null) {
            String phone = AppPreferences.getMsisdn(getViewContext());
            // A stored msisdn wins. Only when it is empty is the profile's value used and saved,
            // so later calls read it from preferences.
            if (TextUtils.isEmpty(phone)) {
                phone = userProfile.getUserDetail().getMsisdn();
                AppPreferences.saveMsisdn(getViewContext(), phone, 0);
            }
            showLinkedStatus(phone);

            // Null and empty package lists both count as unregistered. Otherwise only the first
            // package's name is shown; a list of two packages shows the name at index 0.
            if (userProfile.getUserDetail().getPackageList() == null || userProfile.getUserDetail().getPackageList().size() == 0) {
                mUnregisterTv.setVisibility(View.VISIBLE);
                mRegistedTv.setVisibility(View.GONE);
            } else {
                mUnregisterTv.setVisibility(View.GONE);
                mRegistedTv.setVisibility(View.VISIBLE);
                Package aPackage = userProfile.getUserDetail().getPackageList().get(0);
                mRegistedTv.setText(aPackage.getName());
            }
        }
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showNoConnection() {

    }

    @Override
    public void onDismiss() {
        showControlFragment();
    }

    @Override
    public void onRefreshTokenFailed() {

    }

    @Override
    public void onRefreshTokenDone() {
        getPresenter().getData();
    }

    @Override
    public void onPrepareLayout() {
        applyToolbar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            applyToolbar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but the toolbar is applied only while visible, so a hidden
        // fragment does not overwrite the title of the screen on top.
        getBaseActivity().unlockDrawer();
        getBaseActivity().hideKeyboard();
        if (!isHidden()) {
            applyToolbar();
        }
    }
}
