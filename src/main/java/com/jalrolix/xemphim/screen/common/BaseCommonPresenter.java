/*
 * Abstract activity base for a Presenter type, adding nothing to BaseActivity.
 */
package com.jalrolix.xemphim.screen.common;

import com.jalrolix.xemphim.base.BaseActivity;
import com.jalrolix.xemphim.base.Presenter;

public abstract class BaseCommonPresenter<T extends Presenter> extends BaseActivity<T> {
}
