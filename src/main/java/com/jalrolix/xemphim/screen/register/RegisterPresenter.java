/*
 * Presenter type for the register screen; it adds nothing to Presenter.
 */
package com.jalrolix.xemphim.screen.register;

import com.jalrolix.xemphim.base.Presenter;

public interface RegisterPresenter  extends Presenter {
}
