/*
 * View contract for the content screen; it adds no methods.
 */
package com.jalrolix.xemphim.screen.setting.fragment.content;

import com.jalrolix.xemphim.base.MvpView;

public interface ContentView extends MvpView<ContentPresenter> {
}
