/*
 * Lists data packages in a horizontal RecyclerView with a row of page indicators, loading them
 * through PackagePresenter, which answers through the PackageView callbacks. Data loads when the
 * layout is prepared and on pull-to-refresh. It also loads when the fragment is unhidden, on a
 * "PACKAGE_RELOAD_ACTION" broadcast, and after activity results 111 and 112. A package tap checks
 * network, login and phone number, then opens a popup that cancels the package (by SMS composer or
 * presenter) or registers it (in the app, with an optional confirm dialog, or by SMS). The reload
 * receiver is registered in onPrepareLayout and unregistered in onDestroyView.
 */
package com.jalrolix.xemphim.screen.packagedata;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseFragment;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.network.dto.Indicator;
import com.jalrolix.xemphim.network.dto.Package;
import com.jalrolix.xemphim.screen.common.adapter.LastItemMarginDecoration;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;
import com.jalrolix.xemphim.screen.packagedata.adapter.IndicatorAdapter;
import com.jalrolix.xemphim.screen.packagedata.adapter.PackageAdapter;
import com.jalrolix.xemphim.screen.setting.fragment.content.ContentFragment;
import com.jalrolix.xemphim.util.AppPreferences;
import com.jalrolix.xemphim.util2.AnalyticsUtils;
import com.jalrolix.xemphim.util2.AuthUtils;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.jalrolix.xemphim.util2.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class PackageFragment extends BaseFragment<PackagePresenter, HomeBoxActivity> implements PackageView {
    @BindView(R.id.p_list_package_rv)
    RecyclerView mListPackageRv;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.rootView)
    LinearLayout rootViews;
    @BindView(R.id.rvIndicator)
    RecyclerView rvIndicator;
    /**
     * Both adapters are created in setupViews, which onPrepareLayout calls before the first load.
     */
    private PackageAdapter packageAdapter;
    private IndicatorAdapter indicatorAdapter;

    /**
     * The last list given to showPackages; onPackageClick ignores taps while it is null or empty.
     */
    private List<Package> packages;

    /**
     * Lets other screens trigger a reload by broadcasting "PACKAGE_RELOAD_ACTION".
     */
    private final BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("PACKAGE_RELOAD_ACTION")) {
                loadData();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payment;
    }

    @Override
    public PackagePresenter onCreatePresenter() {
        PackagePresenterImpl presenter = new PackagePresenterImpl(this);
        return presenter;
    }

    private void loadData() {
        // Results come back through showPackages, showProgress, hideProgress or showNetworkError.
        getPresenter().getData();
    }

    private void setupViews() {
        indicatorAdapter = new IndicatorAdapter(getBaseActivity());
        packageAdapter = new PackageAdapter(getBaseActivity());
        packageAdapter.setListener(new PackageAdapter.OnPackageActionListener() {

            @Override
            public void onPackageClick(Package packageInfo, int position) {
                PackageFragment.this.onPackageClick(packageInfo);
            }

            @Override
            public void onPositionChanged(int position) {
                if (indicatorAdapter != null) {
                    // Keeps the indicator row in step with the package that the list reports as
                    // current.
                    indicatorAdapter.setFocusedPosition(position);
                }
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        mListPackageRv.setLayoutManager(mLayoutManager);
        mListPackageRv.setAdapter(packageAdapter);

        LinearLayoutManager indicatorLayoutManager = new LinearLayoutManager(getBaseActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        rvIndicator.setLayoutManager(indicatorLayoutManager);
        rvIndicator.setAdapter(indicatorAdapter);

        LastItemMarginDecoration decoration = new LastItemMarginDecoration(getViewContext());
        mListPackageRv.addItemDecoration(decoration, packageAdapter.getItemCount() - 1);

        mRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
        // A pull reloads; the spinner is stopped by hideProgress or showNetworkError.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                PackageFragment.this.loadData();
            }
        });
    }

    private void updateToolbar() {
        if (getBaseActivity() == null) {
            return;
        }
        // Falls back to the arguments bundle when the instance field is null, as on a fragment the
        // system has recreated.
        if (mTitle == null && getArguments() != null) {
            mTitle = getArguments().getString("title");
        }
        getBaseActivity().setActionBarTitle(mTitle);
        getBaseActivity().setEditEnabled(false);
        getBaseActivity().setSearchEnabled(false);
    }

    private void registerPackage(final Package pkg) {
        ButtonConfirmListener dialogListener = new ButtonConfirmListener() {

            @Override
            public void onButtonConfirmClick() {
                getPresenter().registerPackage2(pkg.getId());
            }
        };
        // With the SMS-confirm preference set, registration starts at once. Otherwise the user
        // confirms first in a dialog that shows popup[1], or popup[0] if it is the only entry.
        if (AppPreferences.isConfirmSms(getViewContext())) {
            getPresenter().registerPackage2(pkg.getId());
        } else {
            showConfirmDialog(pkg, dialogListener);
        }
    }

    private void sendSmsRegister(Package pkg) {
        // Opens the SMS composer prefilled with the package's short code and register command,
        // using request code 115; onActivityResult acts only on 111 and 112, so no reload follows
        // here.
        DialogUtils.openSmsComposerForResult(getViewContext(),
                pkg.getSmsShortCode(), pkg.getSmsRegisterCommand(), 115);
    }

    public static PackageFragment newInstance(String title) {
        PackageFragment fragment = new PackageFragment();
        // The title is set on the instance and kept in the arguments bundle, so a fragment the
        // system recreates reads it back there; updateToolbar shows it.
        fragment.mTitle = title;
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showNetworkError() {
        // Only stops the refresh spinner; the list already shown stays.
        mRefreshLayout.setRefreshing(false);
    }


    @Override
    public void showPackages(List<Package> packages) {
        this.packages = packages;
        packageAdapter.setData(packages);
        List <Indicator> data = new ArrayList<>();
        // One indicator per package, with only the first focused; an empty list leaves the
        // indicator row empty.
        for (int i = 0; i < packages.size(); i++) {
            Indicator indicator = new Indicator();
            if (i == 0) {
                indicator.setFocused(true);
            }
            data.add(indicator);
        }
        indicatorAdapter.setData(data);
    }

    @OnClick(R.id.tv_feedback)
    public void gotoFeedback() {
        // The content-page links do nothing while offline.
        if (!NetworkUtils.isNetworkAvailable(getViewContext())) {
            return;
        }
        // Locks the drawer while the child page is open; onDestroyView unlocks it.
        getBaseActivity().lockDrawer();
        getBaseActivity().
                setActionBarTitle(getString(R.string.setting_menu_privacy));
        getBaseActivity().addChildFragment(ContentFragment.
                newInstance("privacy", getString(R.string.setting_menu_privacy)));
    }

    @OnClick(R.id.tv_term_condition)
    public void gotoTermCondition() {
        if (!NetworkUtils.isNetworkAvailable(getViewContext())) {
            return;
        }
        getBaseActivity().lockDrawer();
        getBaseActivity().addChildFragment(ContentFragment.
                newInstance("term-condition", getString(R.string.setting_menu_term_condition)));
    }

    @Override
    public void hideProgress() {
        // Covers both progress forms: the dialog from showProgress and the pull-to-refresh
        // spinner.
        DialogUtils.dismissProgressDialog(getBaseActivity());
        mRefreshLayout.setRefreshing(false);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 111) {
            // After request 111, a still-empty phone number sends the user to the social link flow
            // instead of reloading.
            if (AppPreferences.isMsisdnEmpty(getActivity())) {
                AuthUtils.openSocialLink(getActivity());
            } else {
                loadData();
            }
        }
        if (requestCode == 112) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        // Relies on onPrepareLayout having registered the receiver; Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered.
        getBaseActivity().unlockDrawer();
        getBaseActivity().unregisterReceiver(reloadReceiver);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateToolbar();
            // Showing the fragment again refreshes the toolbar and reloads the packages.
            getPresenter().getData();
        }
    }

    @Override
    public void onPrepareLayout() {
        updateToolbar();
        IntentFilter filter = new IntentFilter("PACKAGE_RELOAD_ACTION");
        // The receiver lives on the activity, so it keeps firing until onDestroyView unregisters
        // it.
        getBaseActivity().registerReceiver(reloadReceiver, filter);
        rootViews.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.common_bg_color));
        setupViews();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.logWarning("");
        if (!isHidden()) {
            updateToolbar();
            // Logs the screen view only while the fragment is visible.
            AnalyticsUtils.logScreenEvent(getString(R.string.fire_base_package),
                    getString(R.string.fire_base_package_event));
        }

    }

    @OnClick(R.id.tv_contact)
    public void serviceIntro() {
        if (!NetworkUtils.isNetworkAvailable(getViewContext())) {
            return;
        }
        getBaseActivity().lockDrawer();
        getBaseActivity().addChildFragment(ContentFragment.
                newInstance("contact", getString(R.string.setting_menu_support)));
    }

    @Override
    public void showProgress() {
        DialogUtils.showProgressDialog(getBaseActivity());
    }

    private void handlePackageAction(final Package pkg) {
        // 0: register through the app, 1: register by SMS
        switch (pkg.getSubNetworkType()) {
            case 0:{
                registerPackage(pkg);
            }break;
            // Any other type value does nothing; no default branch exists.
            case 1:{
                sendSmsRegister(pkg);
            }
        }
    }

    protected void showPopup(final Package pkg) {
        // The popup needs at least one entry, and popup[0] is the message here. Registering in the
        // app without the SMS-confirm preference also reads popup[1] when there is a second
        // entry.
        if (pkg != null && pkg.getPopup() != null && pkg.getPopup().length > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getViewContext(), R.style.MyPoupTheme);
            builder.setMessage(pkg.getPopup()[0]);
            // The positive button only dismisses; the negative button carries the action in both
            // dialog variants.
            builder.setPositiveButton(getString(R.string.cancel_2), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            // Status 1 gives the cancel variant; any other status gives the buy variant.
            if (pkg.getStatus() == 1) {
                builder.setTitle(getString(R.string.cancel_p));
                builder.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancels by SMS composer only when both the cancel-SMS flag and the
                        // network type are 1; otherwise the presenter unregisters by package id.
                        if (pkg.getIsCancelSMS() == 1 && pkg.getSubNetworkType() == 1) {
                            DialogUtils.openSmsComposerForResult(getViewContext(),
                                    pkg.getSmsShortCode(), pkg.getSmsCancelCommand(), 115);
                        } else {
                            getPresenter().unregisterPackage2(pkg.getId());
                        }
                    }
                });
            } else {
                builder.setTitle(getString(R.string.buy_package));
                builder.setNegativeButton(getString(R.string.register_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        handlePackageAction(pkg);
                    }
                });
            }
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    public void onPackageClick(final Package packageInfo) {
        // Checks run in order: network, then login (opening login and stopping), then phone number
        // (opening social link).
        if (!NetworkUtils.isNetworkAvailable(getViewContext())) {
            return;
        }
        if (!AppPreferences.hasAccessToken(getActivity())) {
            AuthUtils.openLogin(getActivity());
            return;
        }

        if (AppPreferences.isMsisdnEmpty(getActivity())) {
            AuthUtils.openSocialLink(getActivity());
        } else {
            // A tap before any package list has arrived, or on an empty list, is ignored.
            if (packageAdapter == null || packages == null || packages.size() == 0) {
                return;
            } else {
                showPopup(packageInfo);
            }

        }
    }

    /**
     * Shows popup[1] as the message, or popup[0] when there is no second entry. OK is the negative button and runs
     * the listener; cancel only dismisses.
     */
    protected void showConfirmDialog(Package pkg, final ButtonConfirmListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getViewContext(), R.style.MyPoupTheme);
        builder.setMessage(pkg.getPopup().length > 1 ? pkg.getPopup()[1] : pkg.getPopup()[0]);
        builder.setTitle(getString(R.string.buy_package));
        builder.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The listener runs only from OK; cancel only dismisses the dialog.
                listener.onButtonConfirmClick();
            }
        });
        builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Holds the action that showConfirmDialog runs when the user presses OK.
     */
    public interface ButtonConfirmListener {
        void onButtonConfirmClick();
    }
}
