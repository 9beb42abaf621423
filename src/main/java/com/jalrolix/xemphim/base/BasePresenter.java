/*
 * Keeps the view passed in at construction and reaches the hosting activity through it; getString
 * returns null when the view or its context is missing.
 */
package com.jalrolix.xemphim.base;

public class BasePresenter<V extends MvpView> implements Presenter {
    protected V mView;

    public BasePresenter(V mView) {
        this.mView = mView;
    }

    public String getString(int stringResource) {
        return mView != null && mView.getViewContext() != null ? mView.getViewContext().getString(stringResource) : null;
    }

    public V getView() {
        return mView;
    }

    public BaseActivity getViewContext() {
        // Unlike getString there is no null check, so a null view throws here.
        return mView.getViewContext();
    }
}
