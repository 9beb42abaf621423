/*
 * Callbacks the settings presenter uses to deliver the profile, report being offline, and report
 * the outcome of a token refresh.
 */
package com.jalrolix.xemphim.screen.setting;

import com.jalrolix.xemphim.base.MvpView;
import com.jalrolix.xemphim.network.dto.UserProfile;

public interface SettingView extends MvpView<SettingPresenter> {
    void showUserProfile(UserProfile userProfile);
    void showNoConnection();

    void onRefreshTokenFailed();

    void onRefreshTokenDone();
}
