/*
 * Base activity for screens that follow the view/presenter split. onCreate sets the content view
 * from getLayoutId, binds views with ButterKnife, creates the presenter through onCreatePresenter,
 * calls the onPrepareLayout hook and only then fetches FirebaseAnalytics. A static flag, shared by
 * every subclass, records whether some activity is between onResume and onPause. It also provides
 * helpers to add fragments, show or hide the soft keyboard and the progress dialog; both request
 * callbacks only hide the progress dialog.
 */
package com.jalrolix.xemphim.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.util2.BoxLayoutUtils;
import com.jalrolix.xemphim.util2.DialogUtils;

/**
 * T is the presenter type that onCreatePresenter returns and getPresenter hands back.
 */
public abstract class BaseActivity<T extends Presenter> extends AppCompatActivity implements MvpView<T> {
    /**
     * One flag for all activities: when A opens B, A's onPause sets false, then B's onResume sets
     * true, so it ends true.
     */
    private static boolean sIsForeGround = false;

    public static boolean getIsForeGround() {
        return sIsForeGround;
    }

    public static void setForeGround(boolean isForeGround) {
        sIsForeGround = isForeGround;
    }

    private T mPresenter;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Unbinder mUnbinder;

    protected abstract int getLayoutId();

    public void addFragment(int containerId, Fragment mFragment, Bundle args, boolean addToStack, String
            tag) {
        // With null args, any arguments already set on the fragment stay as they are.
        if (args != null) {
            mFragment.setArguments(args);
        }
        addFragment(containerId, mFragment, addToStack, tag);
    }

    /**
     * Same as addFragment but without custom animations; the back-stack entry is named by class,
     * not by the tag.
     */
    public void addFragmentNoTransaction(int containerId, BaseFragment fragment, boolean addToBackStack, String tag) {
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(containerId, fragment, tag);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        fragmentTransaction.commit();
    }

    public void addFragment(int containerId, Fragment mFragment, boolean addToStack, String tag) {
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();

        // Order is enter, exit, pop-enter and pop-exit, so popping back uses slide_none for the
        // fragment underneath.
        fragmentTransaction.setCustomAnimations(R.anim.screen_enter, R.anim.screen_exit, R.anim.slide_none, R.anim.screen_pop_exit);

        fragmentTransaction.add(containerId, mFragment, tag);
        if (addToStack) {
            fragmentTransaction.addToBackStack(mFragment.getClass().getSimpleName());
        }
        // commit schedules the transaction; the fragment is not attached until the manager runs
        // it.
        fragmentTransaction.commit();
    }

    public void addFragmentNoTransaction(int containerId, BaseFragment fragment, boolean addToBackStack) {
        // The tag defaults to the simple class name, so two instances of one class get the same
        // tag.
        addFragmentNoTransaction(containerId, fragment, addToBackStack, fragment.getClass().getSimpleName());
    }

    public void addFragment(int containerId, BaseFragment fragment, boolean addToBackStack) {
        addFragment(containerId, fragment, addToBackStack, fragment.getClass().getSimpleName());
    }

    public T getPresenter() {
        return mPresenter;
    }

    @Override
    public BaseActivity getViewContext() {
        return this;
    }

    public FirebaseAnalytics getmFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            // Also marks the window's soft-input state hidden so the keyboard stays down when the
            // window regains focus; with no focused view nothing happens.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    @Override
    public void hideProgress() {
        DialogUtils.dismissProgressDialog((Activity) this);
    }

    public void logFirebaseEvent(String event, Bundle bundle) {
        // mFirebaseAnalytics is only set at the end of onCreate, so this must not be called before
        // then, including from onPrepareLayout.
        getmFirebaseAnalytics().logEvent(event, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            // Forwards the result to every fragment held directly by this manager; child fragments
            // inside them are not reached by this loop.
            for (Fragment mFragment : fragmentManager.getFragments()) {
                if (mFragment != null) {
                    mFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        // Created after ButterKnife binds the views, so the presenter and onPrepareLayout both see
        // bound fields.
        mPresenter = onCreatePresenter();
        // init UI elements here
        onPrepareLayout();
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    public void onPrepareLayout() {
    }

    @Override
    protected void onDestroy() {
        // Views are unbound before the framework's own teardown runs.
        mUnbinder.unbind();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        setForeGround(false);
    }

    @Override
    public void onRequestError(String errorCode, String message) {
        // Only closes the progress dialog; showing the message is left to overriding subclasses.
        hideProgress();
    }

    @Override
    public void onRequestSuccess() {
        hideProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setForeGround(true);
    }

    /**
     * Makes touches on the given view and all its descendants, except EditTexts, hide the keyboard.
     *
     * @param view root of the view tree
     */
    public void setHideKeyboard(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            // This replaces any touch listener already set on the view.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard();
                    // Returning false leaves the touch unconsumed, so the view still handles it
                    // normally.
                    return false;
                }
            });
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                // Recurses through every descendant, so EditTexts nested at any depth keep their
                // own touch behaviour.
                setHideKeyboard(innerView);
            }
        }
    }

    public void setScreenMarginForGridView(View view) {
        // The same margin pads left, right and bottom; the top gets no padding.
        int humanMargin = BoxLayoutUtils.getVerticalMargin(this);
        // pad the sides and bottom of the GridView container
        view.setPadding(humanMargin, 0, humanMargin, humanMargin);
    }

    public void showAlertDialog(String message) {
    }

    public void showKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        // The request is SHOW_IMPLICIT, and the window's soft-input state is also set to visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void showProgress() {
        DialogUtils.showProgressDialog((Activity) this);
    }
}
