/*
 * Presenter type for the content screen; it declares no methods.
 */
package com.jalrolix.xemphim.screen.setting.fragment.content;

import com.jalrolix.xemphim.base.Presenter;

public interface ContentPresenter extends Presenter {
}
