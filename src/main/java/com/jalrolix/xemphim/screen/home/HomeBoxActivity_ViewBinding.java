/*
 * Connects HomeBoxActivity to its layout. Each required view is looked up by id in the source view
 * and assigned to the activity's field. Two views get click handlers that call the activity's
 * onPairClicked and onBarCodeScanner. unbind reverses this by nulling the fields and removing
 * those handlers. Utils.findRequiredView throws when an id is missing, so the layout must contain
 * every id listed here.
 */
package com.jalrolix.xemphim.screen.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.pedrovgs.DraggablePanel;
import com.google.android.material.navigation.NavigationView;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;

public class HomeBoxActivity_ViewBinding implements Unbinder {
  private HomeBoxActivity target;

  /**
   * The pairing and scanner views are kept here only so unbind can remove their click listeners.
   */
  private View pairingView;

  private View barCodeScannerView;

  @UiThread
  public HomeBoxActivity_ViewBinding(final HomeBoxActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
    target.mContainerDraggable = Utils.findRequiredViewAsType(source, R.id.container_draggable, "field 'mContainerDraggable'", DraggablePanel.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", FontTextView.class);
    target.llTopUser = Utils.findRequiredViewAsType(source, R.id.llTopUser, "field 'llTopUser'", LinearLayout.class);
    target.llTopBar = Utils.findRequiredViewAsType(source, R.id.llTopBar, "field 'llTopBar'", LinearLayout.class);
    target.llLoginButton = Utils.findRequiredViewAsType(source, R.id.header_login_bt, "field 'llLoginButton'", LinearLayout.class);
    target.firstMenuContainer = Utils.findRequiredViewAsType(source, R.id.firstMenuContainer, "field 'firstMenuContainer'", LinearLayout.class);
    target.genreContainer = Utils.findRequiredViewAsType(source, R.id.genreContainer, "field 'genreContainer'", FrameLayout.class);
    // btnPairing is both a field and a click target: it is fetched once, cast to ImageView for
    // ivPair, and then given the listener.
    view = Utils.findRequiredView(source, R.id.btnPairing, "field 'ivPair' and method 'onPairClicked'");
    target.ivPair = Utils.castView(view, R.id.btnPairing, "field 'ivPair'", ImageView.class);
    pairingView = view;
    // DebouncingOnClickListener drops clicks that arrive right after another debounced click, so a
    // quick double tap calls onPairClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPairClicked();
      }
    });
    // pairContainer and pairLoadingBar are bound as plain View, so any view type with those ids is
    // accepted.
    target.pairContainer = Utils.findRequiredView(source, R.id.pair_controller, "field 'pairContainer'");
    target.pairLoadingBar = Utils.findRequiredView(source, R.id.pairLoading, "field 'pairLoadingBar'");
    // tvBarCodeScanner has no field; it is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.tvBarCodeScanner, "method 'onBarCodeScanner'");
    barCodeScannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBarCodeScanner();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBoxActivity target = this.target;
    // target is cleared before anything else, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mDrawerLayout = null;
    target.mNavigationView = null;
    target.mContainerDraggable = null;
    target.tvPhone = null;
    target.llTopUser = null;
    target.llTopBar = null;
    target.llLoginButton = null;
    target.firstMenuContainer = null;
    target.genreContainer = null;
    target.ivPair = null;
    target.pairContainer = null;
    target.pairLoadingBar = null;

    // After the listeners are removed, these views no longer reference the activity through the
    // click handlers.
    pairingView.setOnClickListener(null);
    pairingView = null;
    barCodeScannerView.setOnClickListener(null);
    barCodeScannerView = null;
  }
}
