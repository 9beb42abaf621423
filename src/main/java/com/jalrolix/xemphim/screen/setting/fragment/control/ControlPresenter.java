/*
 * Presenter for the parental-control screen; it stores and reads the age level and PIN through
 * AppPreferences, using getViewContext for every access.
 */
package com.jalrolix.xemphim.screen.setting.fragment.control;

import com.jalrolix.xemphim.base.BasePresenter;
import com.jalrolix.xemphim.util.AppPreferences;

public class ControlPresenter extends BasePresenter<ControlView2> implements ControlView {

    public ControlPresenter(ControlView2 view) {
        super(view);
    }

    @Override
    public void saveSettings(String pinCode, int ageLimit) {
        // The level and the PIN are written together in one call.
        AppPreferences.saveControlLevelAndPin(getViewContext(), ageLimit, pinCode);
    }

    @Override
    public int getAgeLimit() {
        return AppPreferences.getControlLevel(getViewContext());
    }

    @Override
    public String getPin() {
        return AppPreferences.getControlPinCode(getViewContext());
    }
}
