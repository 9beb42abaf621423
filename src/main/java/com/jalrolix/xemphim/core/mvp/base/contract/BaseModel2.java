package com.jalrolix.xemphim.core.mvp.base.contract;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base of a module's presenter: creates its view (a fragment, given this presenter) and its model
 * on first use.
 */
public abstract class BaseModel2<V extends BaseViewContract, M> implements BaseContract<V, M> {
    private V view;
    private M model;

    public abstract V createView();

    public abstract M createModel();

    @SuppressWarnings("unchecked")
    public V getView() {
        if (view == null) {
            view = createView();
            view.setPresenter(this);
        }
        return view;
    }

    public M getModel() {
        if (model == null) {
            model = createModel();
        }
        return model;
    }

    public Fragment getFragment() {
        return (Fragment) getView();
    }

    @Override
    public Context getContext() {
        return getFragment().getContext();
    }
}
