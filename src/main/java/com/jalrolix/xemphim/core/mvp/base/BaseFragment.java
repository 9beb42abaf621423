/*
 * Inflates the subclass's layout, binds its views with ButterKnife and releases that binding when
 * the view is destroyed, so the fragment can rebuild its view many times without keeping stale
 * view references. The presenter is only stored by setPresenter and read back through
 * getPresenter. The context is kept from onAttach. showMessage turns a string resource into a
 * toast only while an activity is attached.
 */
package com.jalrolix.xemphim.core.mvp.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalrolix.xemphim.core.mvp.base.contract.BaseViewContract;
import com.jalrolix.xemphim.util2.DialogUtils;

/**
 * View part of the screen modules: inflates getLayoutId() and binds its views. The presenter is
 * handed in by the module (BaseModel2) that created this fragment; it is null when the fragment
 * was created another way.
 */
public abstract class BaseFragment<P> extends Fragment implements BaseViewContract<P> {
    protected Context context;
    private P presenter;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Not cleared in any method here, so after detach it still holds the last attached
        // context.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Null when onCreateView never ran. Setting it back to null stops a second call from
        // unbinding twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void showMessage(int messageId) {
        Activity activity = getActivity();
        // getActivity is null once the fragment is detached, for example when a reply arrives
        // after the screen closed. The toast is skipped then.
        if (activity != null) {
            DialogUtils.showToastIfAlive(activity, activity.getString(messageId));
        }
    }
}
