/*
 * Operations the control screen's presenter offers: saving a PIN with an age level and reading
 * both back.
 */
package com.jalrolix.xemphim.screen.setting.fragment.control;

import com.jalrolix.xemphim.base.Presenter;

public interface ControlView extends Presenter {

    void saveSettings(String pinCode, int ageLimit);

    int getAgeLimit();

    String getPin();
}
