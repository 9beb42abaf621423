/*
 * Presenter type for the quality screens; it adds no methods of its own.
 */
package com.jalrolix.xemphim.screen.setting.fragment.quality;

import com.jalrolix.xemphim.base.Presenter;

public interface QualityPresenter extends Presenter {
}
