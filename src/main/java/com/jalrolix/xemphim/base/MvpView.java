/*
 * Contract a screen offers its presenter: a factory for the presenter, a layout hook, request
 * callbacks, progress control and the hosting activity.
 */
package com.jalrolix.xemphim.base;

public interface MvpView<P extends Presenter> {

    P onCreatePresenter();

    /**
     * Init UI elements here
     */
    void onPrepareLayout();

    void onRequestSuccess();

    void onRequestError(String errorCode, String message);

    void showProgress();

    void hideProgress();

    BaseActivity getViewContext();
}
