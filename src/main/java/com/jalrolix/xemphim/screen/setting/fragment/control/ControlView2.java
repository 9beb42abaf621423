/*
 * View contract for the control screen, paired with ControlView; it adds no methods.
 */
package com.jalrolix.xemphim.screen.setting.fragment.control;

import com.jalrolix.xemphim.base.MvpView;

public interface ControlView2 extends MvpView<ControlView> {

}
