/*
 * Ties a fragment to its presenter and views across the lifecycle: onCreate sets the presenter,
 * onCreateView inflates, binds with ButterKnife and calls onPrepareLayout, and onDestroyView
 * unbinds. The progress dialog is shown and hidden through DialogUtils on the host activity, and
 * both request callbacks hide it, so a subclass that overrides them should call super. Type
 * parameter A names the host activity, reached by an unchecked cast.
 */
package com.jalrolix.xemphim.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalrolix.xemphim.util2.DialogUtils;

/**
 * Fragment counterpart of BaseActivity. onCreate creates the presenter (which may be null), so it
 * exists even where a subclass inflates its own view; onCreateView inflates the layout, binds views
 * and calls onPrepareLayout, so the layout is prepared before onViewCreated.
 */
public abstract class BaseFragment<P extends Presenter, A extends BaseActivity> extends Fragment implements MvpView<P> {
    protected String mTitle;
    private P mPresenter;
    /**
     * Set only between onCreateView and onDestroyView.
     */
    private Unbinder mUnbinder;

    protected abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = onCreatePresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        onPrepareLayout();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The check covers subclasses that override onCreateView without calling super, which
        // never bind.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPrepareLayout() {
    }

    public P getPresenter() {
        return mPresenter;
    }

    @SuppressWarnings("unchecked")
    public A getBaseActivity() {
        // Unchecked: the host is assumed to be an A; getActivity() gives null while detached.
        return (A) getActivity();
    }

    @Override
    public BaseActivity getViewContext() {
        return (BaseActivity) getActivity();
    }

    /**
     * Pads this fragment's root view like BaseActivity.setScreenMarginForGridView.
     */
    public void setScreenMarginForGridView() {
        // Needs the view to exist, so call it from onViewCreated or later; getView() is null
        // before that.
        getBaseActivity().setScreenMarginForGridView(getView());
    }

    @Override
    public void showProgress() {
        DialogUtils.showProgressDialog(getActivity());
    }

    @Override
    public void hideProgress() {
        DialogUtils.dismissProgressDialog(getActivity());
    }

    @Override
    public void onRequestError(String errorCode, String message) {
        // errorCode and message are ignored here; subclasses override to show them.
        hideProgress();
    }

    @Override
    public void onRequestSuccess() {
        hideProgress();
    }
}
