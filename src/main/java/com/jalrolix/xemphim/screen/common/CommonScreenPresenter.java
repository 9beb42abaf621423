/*
 * Abstract fragment base whose loading and network-error hooks are empty and whose two request
 * callbacks only pass through to BaseFragment.
 */
package com.jalrolix.xemphim.screen.common;

import com.jalrolix.xemphim.base.BaseActivity;
import com.jalrolix.xemphim.base.BaseFragment;
import com.jalrolix.xemphim.base.Presenter;

public abstract class CommonScreenPresenter<P extends Presenter, A extends BaseActivity> extends BaseFragment<P, A> {
    /**
     * Empty here, so calling it has no visible effect unless a subclass overrides it.
     */
    public void setLoading(boolean isLoading) {

    }

    public void showNetworkError() {

    }

    @Override
    public void onRequestError(String code, String message) {
        super.onRequestError(code, message);
    }

    @Override
    public void onRequestSuccess() {
        super.onRequestSuccess();
    }
}
