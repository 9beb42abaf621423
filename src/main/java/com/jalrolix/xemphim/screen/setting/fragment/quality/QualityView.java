/*
 * View contract for the quality screens, typed to QualityPresenter, with nothing added.
 */
package com.jalrolix.xemphim.screen.setting.fragment.quality;

import com.jalrolix.xemphim.base.MvpView;

public interface QualityView extends MvpView<QualityPresenter> {
}
