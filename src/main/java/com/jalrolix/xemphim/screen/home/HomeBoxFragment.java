/*
 * Home screen fragment that lists content boxes in a pull-to-refresh list and hosts a Cast button
 * and a notification banner. onPrepareLayout first shows boxes cached in preferences, then asks
 * the presenter for fresh content, which comes back through showBoxes. A receiver registered there
 * reloads the boxes on HOME_RELOAD_ACTION and shows the banner on NOTIFY_RECEIVER. The receiver
 * and the media route callback are released in onDestroyView, so those two methods must run in
 * pairs. A static reference tracks the fragment whose view is alive.
 */
package com.jalrolix.xemphim.screen.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.cast.MyMediaRouteCallback;
import com.jalrolix.xemphim.network.dto.Box;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.screen.common.CommonScreenPresenter;
import com.jalrolix.xemphim.screen.common.adapter.FilmAdapter;
import com.jalrolix.xemphim.screen.common.adapter.HomeBoxAdapter;
import com.jalrolix.xemphim.screen.home.favourite.FavouriteCategoryFragment;
import com.jalrolix.xemphim.screen.player.activity.ExoPlayerActivity;
import com.jalrolix.xemphim.util.AppPreferences;
import com.jalrolix.xemphim.util2.AnalyticsUtils;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.jalrolix.xemphim.util2.FilmNavigator;

import java.util.ArrayList;
import java.util.List;

public class HomeBoxFragment extends CommonScreenPresenter<HomeBoxPresenter, HomeBoxActivity> implements HomeBoxView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.box_recycler_view)
    SuperRecyclerView mRecyclerView;

    @BindView(R.id.media_route_button)
    MediaRouteButton mMediaRouteButton;

    @BindView(R.id.home_notify_content)
    TextView mContentTv;

    @BindView(R.id.home_notify_ll)
    View mHomeNotifyLayout;

    @BindView(R.id.home_notify_close_iv)
    View mCloseView;

    /**
     * The adapter is created on the first bindBoxes call and reused after that; later loads refill
     * it instead of replacing it.
     */
    private HomeBoxAdapter adapter;

    /**
     * Held here: MediaRouter keeps its instances only weakly, and with them their callbacks.
     */
    private MediaRouter mMediaRouter;
    private MyMediaRouteCallback mMediaRouteCallback;

    /**
     * newInstance sets this, onPrepareLayout sets it again and onDestroyView clears it, so
     * getInstance can return null after the view is destroyed.
     */
    private static HomeBoxFragment instance = null;

    /**
     * These hold the details of the last notification banner shown. The banner's click listener
     * reads them, so a newer notification overwrites what an older banner would open.
     */
    private String notifyId, notifyGroupId, notifyType;

    private void setupRecyclerView() {
        // With clipping to padding off, rows scroll through the list's padding instead of being
        // cut off at it.
        mRecyclerView.getRecyclerView().setClipToPadding(false);
        mRecyclerView.getRecyclerView().setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshListener(this);
        // The refresh spinner cycles through these four colours.
        mRecyclerView.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);

    }

    private void loadCachedBoxes() {
        // Boxes stored in preferences are shown without clearing the adapter. A null result means
        // nothing is cached, and the list waits for the network load.
        List<Box> boxes = AppPreferences.getHomeBoxes(getViewContext());
        if (boxes == null) {
            return;
        }
        bindBoxes(boxes, false);
    }

    /**
     * The cast button lists the Cast devices; the callback shows it while one is discovered.
     */
    private void setupCastButton() {
        CastButtonFactory.setUpMediaRouteButton(getViewContext(), mMediaRouteButton);
        mMediaRouter = MediaRouter.getInstance(getViewContext());
        mMediaRouteCallback = new MyMediaRouteCallback(getViewContext(), mMediaRouteButton);
        // CALLBACK_FLAG_REQUEST_DISCOVERY keeps route discovery running while the callback is
        // registered; onDestroyView removes the callback.
        mMediaRouter.addCallback(mMediaRouteButton.getRouteSelector(), mMediaRouteCallback,
                MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
    }

    private void setupActionBar() {
        // Applies this screen's settings to the activity's shared action bar: no title, search on,
        // edit off. The bar is shown only if the activity has one.
        getBaseActivity().setActionBarTitle(null);
        getBaseActivity().setSearchEnabled(true);
        getBaseActivity().setEditEnabled(false);
        ActionBar supportActionBar = getBaseActivity().getSupportActionBar();
        if (supportActionBar == null) {
            return;
        }
        supportActionBar.show();
    }

    public static HomeBoxFragment newInstance() {
        // Each call replaces the static reference with the new fragment.
        instance = new HomeBoxFragment();
        return instance;
    }

    /**
     * @return the instance
     */
    public static HomeBoxFragment getInstance() {
        return instance;
    }

    @Override
    public void onPrepareLayout() {
        // Registers this fragment as the static instance again, because onDestroyView clears it
        // when the view goes away.
        setInstance(this);
        setupRecyclerView();
        setupActionBar();
        setupCastButton();
        // Cached boxes go on screen first; loadContent(false) then asks the presenter for fresh
        // content without forcing a box reload.
        loadCachedBoxes();
        loadContent(false);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("HOME_RELOAD_ACTION");
        intentFilter.addAction("NOTIFY_RECEIVER");
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from within this app.
        // onDestroyView unregisters it.
        getBaseActivity().registerReceiver(reloadReceiver, intentFilter,
                Context.RECEIVER_NOT_EXPORTED);
    }

    private static synchronized void setInstance(HomeBoxFragment instance) {
        HomeBoxFragment.instance = instance;
    }

    private void loadContent(boolean reloadBoxes) {
        getPresenter().loadContent(reloadBoxes);
    }

    @Override
    public HomeBoxPresenter onCreatePresenter() {
        return new HomeBoxFragmentPresenterImpl(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_box_home;
    }

    @Override
    public void showNetworkError() {
        super.showNetworkError();
        hideProgress();
        // Also stops the pull-to-refresh indicator, so a failed refresh does not leave it
        // spinning.
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void showError(String error) {
        DialogUtils.showCenteredToast(getContext(), error);
    }

    @Override
    public void hideProgress() {
        mRecyclerView.hideProgress();
    }

    @Override
    public void onRequestSuccess() {
        hideProgress();
    }

    @Override
    public void onRequestError(String code, String error) {
        hideProgress();
        // After a failed request the list's empty view is made visible.
        mRecyclerView.getEmptyView().setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Updates the activity's user header and notification menu, then reloads content together
        // with the boxes. The reload receiver calls this when no access token is stored.
        getBaseActivity().updateUserHeader();
        getBaseActivity().refreshNotificationMenu();
        loadContent(true);
    }

    @Override
    public void showTrailer(String urlStream, Content content, String backgroundUrl) {
        // Opens the player for a trailer. The intent carries the content's id, name and cover
        // image, the stream URL, IS_PLAY_TRAILER set to true, and the background image URL as
        // PREVIEW_URL.
        Intent intent = new Intent(getActivity(), ExoPlayerActivity.class);
        intent.putExtra("id", content.getId());
        intent.putExtra("title", content.getName());
        intent.putExtra("cover_image_url", content.getCoverImage());
        intent.putExtra("URL_STREAM", urlStream);
        intent.putExtra("IS_PLAY_TRAILER", true);
        intent.putExtra("PREVIEW_URL", backgroundUrl);
        startActivity(intent);
    }

    private void bindBoxes(List<Box> boxes, boolean refresh) {
        if (adapter == null) {
            adapter = new HomeBoxAdapter(getViewContext(), HomeBoxAdapter.LayoutType.HORIZONTAL_SCROLL, false);
            // The hosting activity is cast to HomeBoxActivity to receive See all clicks; any other
            // host activity would throw ClassCastException here.
            adapter.setSeeAllListener((HomeBoxActivity)getActivity());
        }
        if (refresh) {
            // On refresh the adapter's boxes and coming-soon state are cleared before the new list
            // is set. A non-refresh call, such as the cached load, skips this step.
            adapter.clearBoxes();
            adapter.resetComingSoon();
        }
        // The listener is replaced on every bind. A More click loads further films only when the
        // inner adapter is a FilmAdapter. A toggle opens the content through the presenter, and a
        // content click adds the content to favourites by its id.
        adapter.setItemListener(new HomeBoxAdapter.ItemListener() {
            @Override
            public void onMoreClicked(RecyclerView.Adapter adapter, String boxTag) {
                if (adapter instanceof FilmAdapter) {
                    FilmAdapter filmAdapter = (FilmAdapter) adapter;
                    handleFilmClick(filmAdapter, boxTag);
                }
            }

            @Override
            public void onContentToggled(Content content) {
                getPresenter().openContent(content);
            }

            @Override
            public void onContentClicked(Content content) {
                getPresenter().addFavourite(content.getId());
            }
        });
        adapter.setBoxes(boxes);
        // The first bind attaches the adapter; later binds pass the same adapter through
        // swapAdapter instead.
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(adapter);
        } else {
            mRecyclerView.swapAdapter(adapter, false);
        }
        setLoading(true);
    }

    @Override
    public void showBoxes(List<Box> boxes, boolean refresh) {
        bindBoxes(boxes, refresh);
    }

    private void handleFilmClick(FilmAdapter baseAdapter, String boxTag) {
        getPresenter().loadMoreFilms(baseAdapter, boxTag);
    }

    private final BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are compared ignoring case, and both checks run for every broadcast. With a
            // stored access token the presenter reloads the boxes; without one, hideLoading
            // refreshes the header and menu and then reloads content.
            if (intent.getAction().equalsIgnoreCase("HOME_RELOAD_ACTION")) {
                if (AppPreferences.hasAccessToken(context)) {
                    getPresenter().reloadBoxes();
                } else {
                    hideLoading();
                }
            }

            if (intent.getAction().equalsIgnoreCase("NOTIFY_RECEIVER")) {
                handleNotifyIntent(intent);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        loadContent(true);
        // The refresh spinner stops right away, without waiting for the reload to finish.
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fragments that are hidden still get onResume, so the action bar setup and the screen
        // analytics event run only while this screen is visible.
        if (!isHidden()) {
            setupActionBar();
            AnalyticsUtils.logScreenEvent(getString(R.string.fire_base_home_page), getString(R.string.fire_base_home_page_event));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the presenter's settings call fails, the service change dialog is shown; retry does
        // nothing.
        getPresenter().setCallback(new HomeBoxActivity.SettingsCallback() {
            @Override
            public void onFailed() {
                DialogUtils.showServiceChangeDialog(getBaseActivity());
            }

            @Override
            public void onRetry() {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static instance, unregisters the receiver and removes the media route
        // callback, all set up in onPrepareLayout; each step assumes onPrepareLayout ran for this
        // view.
        setInstance(null);
        getBaseActivity().unregisterReceiver(reloadReceiver);
        mMediaRouter.removeCallback(mMediaRouteCallback);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment comes back into view, this screen's settings are applied to the
        // activity's shared action bar again.
        if (!hidden) {
            setupActionBar();
        }
    }

    @Override
    public void showFavouriteCategories(List<Content> boxes) {
        // The list is copied into an ArrayList because Bundle.putSerializable needs a Serializable
        // value, which a plain List does not guarantee.
        ArrayList<Content> favouriteCategoryList = new ArrayList<>();
        favouriteCategoryList.addAll(boxes);
        FavouriteCategoryFragment screenFragment = new FavouriteCategoryFragment();
        Bundle args = new Bundle();
        args.putSerializable("LIST_FAVOURITE_CATEGORIES", favouriteCategoryList);
        getBaseActivity().showFragment(screenFragment, args, false, FavouriteCategoryFragment.class.getSimpleName());
    }

    @Override
    public void onAddFavourSuccess(boolean isSuccess) {
        // On success the user sees a toast and all home content reloads through onRefresh; a false
        // result does nothing.
        if (isSuccess) {
            DialogUtils.showCenteredLongToast(getViewContext(), getString(R.string.detail_add_success));
            onRefresh();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 111 is handled, and it closes the activity's drawer.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 111:
                getBaseActivity().closeDrawer();
                break;
        }
    }

    private void handleNotifyIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Intents without extras are ignored and leave the banner as it was.
        if (intent.getExtras() == null) {
            return;
        }

        // Missing keys leave the fields and the message null; the banner is still shown.
        mHomeNotifyLayout.setVisibility(View.VISIBLE);
        notifyType = intent.getExtras().getString("type");
        notifyId = intent.getExtras().getString("id");
        notifyGroupId = intent.getExtras().getString("group_id");
        String message = intent.getExtras().getString("message");
        mContentTv.setText(message);
        mHomeNotifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A LINK notification does nothing on click and keeps the banner visible. FILM
                // passes both group_id and id to the detail screen, and any other type passes only
                // id. The banner hides once the detail screen is opened.
                if ("LINK".equals(notifyType)) {
                    return;
                }
                Bundle args = new Bundle();
                if ("FILM".equals(notifyType)) {
                    args.putString("group_id", notifyGroupId);
                    args.putString("id", notifyId);
                } else {
                    args.putString("id", notifyId);
                }
                FilmNavigator.openFilmDetail(getViewContext(), args);
                mHomeNotifyLayout.setVisibility(View.GONE);
            }
        });
        // The close view only hides the banner; the stored notify fields keep their values.
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeNotifyLayout.setVisibility(View.GONE);

            }
        });
    }
}
