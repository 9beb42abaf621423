/*
 * Declares the call the settings screen uses to request the user profile.
 */
package com.jalrolix.xemphim.screen.setting;

import com.jalrolix.xemphim.base.Presenter;

public interface SettingPresenter extends Presenter {
    void getData();
}
