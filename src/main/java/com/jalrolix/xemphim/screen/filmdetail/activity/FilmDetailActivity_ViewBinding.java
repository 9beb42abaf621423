/*
 * Binds FilmDetailActivity's pairing views from a root view: it looks up pair_controller and
 * btnPairing, stores them in the activity's fields, and routes taps on the button through a
 * debouncing click listener to onPairClicked. unbind undoes all of this once.
 */
package com.jalrolix.xemphim.screen.filmdetail.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;

public class FilmDetailActivity_ViewBinding implements Unbinder {
    private FilmDetailActivity target;

    private View pairingView;

    @UiThread
    public FilmDetailActivity_ViewBinding(FilmDetailActivity filmDetailActivity) {
        // The one-argument form searches the whole window, starting at its decor view.
        this(filmDetailActivity, filmDetailActivity.getWindow().getDecorView());
    }

    @UiThread
    public FilmDetailActivity_ViewBinding(final FilmDetailActivity filmDetailActivity, View parent) {
        this.target = filmDetailActivity;
        View view;
        filmDetailActivity.pairContainer = Utils.findRequiredView(parent,
                R.id.pair_controller, "field 'pairContainer'");
        view = Utils.findRequiredView(parent,
                R.id.btnPairing, "field 'ivPair' and method 'onPairClicked'");
        filmDetailActivity.ivPair = Utils.castView(view,
                R.id.btnPairing, "field 'ivPair'", ImageView.class);
        // Kept so unbind can detach the click listener after the activity's field is cleared.
        pairingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                filmDetailActivity.onPairClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FilmDetailActivity filmDetailActivity = this.target;
        // A second unbind call throws, since target is cleared on the first.
        if (filmDetailActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        filmDetailActivity.pairContainer = null;
        filmDetailActivity.ivPair = null;

        pairingView.setOnClickListener(null);
        pairingView = null;

    }
}
