package com.jalrolix.xemphim.newdesign.screen.menu.notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.event.model.AppEvent;
import com.jalrolix.xemphim.core.mvp.base.BaseFragment;
import com.jalrolix.xemphim.network.dto.Menu;
import com.jalrolix.xemphim.network.dto.Notification;
import com.jalrolix.xemphim.newdesign.screen.adapter.MenuNotificationAdapter;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.util2.FilmNavigator;
import com.jalrolix.xemphim.util2.FontCache;
import com.jalrolix.xemphim.util2.NotificationRepository;
import com.jalrolix.xemphim.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Menu block that previews at most two unread notifications under a header. It listens for
 * AppEvent on the main thread from onCreateView until onDestroyView.
 */
public class MenuNotificationFragment extends BaseFragment<NotificationPresenter> implements NotificationView {
    private MenuNotificationAdapter adapter;
    private List<Notification> notifications;
    private List<Notification> unreadNotifications;
    @BindView(R.id.rootLayout) LinearLayout rootLayout;
    @BindView(R.id.llListHeader) LinearLayout llListHeader;
    @BindView(R.id.ivRoundMark) ImageView ivRoundMark;
    @BindView(R.id.rv_notification) RecyclerView rvNotification;
    @BindView(R.id.ivRectangleMark) ImageView ivRecMark;
    @BindView(R.id.tvTitle) FontTextView tvTitle;

    @Override protected int getLayoutId() {
        return R.layout.fragment_menu_notification;
    }


    /**
     * Must run after the views are bound, because it touches them. It resets both lists and the
     * adapter, so nothing is shown until showNotifications runs.
     */
    private void setupRecyclerView() {
        notifications = new ArrayList<>();
        unreadNotifications = new ArrayList<>();
        adapter = new MenuNotificationAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvNotification.setLayoutManager(layoutManager);
        rvNotification.setNestedScrollingEnabled(false);
        rvNotification.setAdapter(adapter);

        // Without an access token the whole block stays hidden until an event of type 1003 makes
        // it visible.
        if (!AppPreferences.hasAccessToken(getContext()))
            rootLayout.setVisibility(View.GONE);
    }

    private void setupListeners() {
        adapter.setListener(new MenuNotificationAdapter.OnNotificationClickListener() {
            @Override
            public void onNotificationClick(Notification notification, int position) {
                // FilmNavigator.openFilmDetail receives these bundle keys, so renaming one changes
                // what the detail screen gets.
                Bundle bundle = new Bundle();
                bundle.putString("id", notification.getmId());
                bundle.putString("cover_image_url", notification.getImageH());
                bundle.putString("group_id", notification.getmGroupId());
                bundle.putString("notification_id", notification.getmNotificationId());
                FilmNavigator.openFilmDetail(getContext(), bundle);
                // updateRoundMark clears the dot only if every entry in the list kept by
                // showNotifications now has a status other than 0.
                NotificationRepository.markNotificationRead(getContext(), notification);
                adapter.notifyItemRemoved(position);
                updateRoundMark();
            }
        });

        llListHeader.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Menu menu = new Menu();
                menu.setId("MENU_NEW_NOTIFICATION");
                menu.setName(getString(R.string.notification_title));
                // Posts event type 3 with a menu whose id is "MENU_NEW_NOTIFICATION", then
                // collapses this preview.
                EventBus.getDefault().post(new AppEvent(3, menu));
                hideNotifications();

            }
        });
    }

    /**
     * Returns at the first entry with status 0 and leaves the dot as it is. This method can clear
     * the dot but never sets it; only showNotifications turns it on.
     */
    private void updateRoundMark() {
        for (int i = 0; i < notifications.size(); i++) {
            if (notifications.get(i).getStatus() == 0)
                return;
        }

        ivRoundMark.setSelected(false);
    }


    /**
     * Status 0 counts as unread. The dot reflects the whole list, but only the first two entries
     * can be listed. For example, statuses [1, 1, 0] turn the dot on yet list nothing, and [0, 1,
     * 0] list only the first entry.
     */
    @Override public void showNotifications(List<Notification> notifications) {
        this.notifications = notifications;
        if (notifications != null && !notifications.isEmpty()) {
            for (int i = 0; i < notifications.size(); i++) {
                if (notifications.get(i).getStatus() == 0) {
                    ivRoundMark.setSelected(true);
                    break;
                }
            }
            // Both are emptied before refilling, so repeated loads do not stack entries.
            adapter.clearItems();
            unreadNotifications.clear();
            // One entry is handled separately because the loop below reads indexes 0 and 1, which
            // needs at least two entries.
            if (notifications.size() == 1) {
                Notification notification = notifications.get(0);
                if (notification.getStatus() == 0) {
                    adapter.addNotification(notification);
                    unreadNotifications.add(notification);
                }
            } else {
                // Only the unread ones among the first two notifications are shown
                for (int i = 0; i < 2; i++) {
                    if (notifications.get(i).getStatus() == 0) {
                        adapter.addNotification(notifications.get(i));
                        unreadNotifications.add(notifications.get(i));
                    }
                }
            }

            // The list hides when none of the previewed entries is unread, even if the dot is on
            // because of a later entry.
            if (unreadNotifications.isEmpty())
                rvNotification.setVisibility(View.GONE);
            else
                rvNotification.setVisibility(View.VISIBLE);
        } else {
            // A null or empty result hides the list and leaves the dot unchanged.
            rvNotification.setVisibility(View.GONE);
        }
    }

    /**
     * Type 6 with Integer data -1 selects the header mark and uses the semibold font. Any other
     * Integer deselects it and uses the regular font, and non-Integer data is ignored. Type 1004
     * hides the block, 1003 shows it, and 7 rescans for unread entries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void loginlogoutListener(AppEvent event) {


            switch (event.getKey()) {
                case 6:
                    if (event.getData() instanceof Integer) {
                        if ((int) event.getData() == -1) {
                            ivRecMark.setSelected(true);
                            tvTitle.setTypeface(FontCache.getInstance().getTypeface(getContext(), "fonts/SanFranciscoText-Semibold.ttf"));
                        }
                        else
                        {
                            ivRecMark.setSelected(false);
                            tvTitle.setTypeface(FontCache.getInstance().getTypeface(getContext(),"fonts/SanFranciscoText-Regular.ttf"));
                        }

                    }

                    break;
                case 1004:
                    rootLayout.setVisibility(View.GONE);
                    break;
                case 1003:
                    rootLayout.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    updateRoundMark();
                    break;
            }
    }


    /**
     * EventBus throws when an already registered subscriber registers again, hence the check.
     */
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Unregistering first stops events from reaching handlers, all of which use the bound views.
     */
    @Override public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    /**
     * setupRecyclerView must come before setupListeners, because the listeners use the adapter it
     * creates. Data is requested last.
     */
    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        setupListeners();
        // A failure while requesting data is only logged, and the preview keeps its initial state.
        try {
            getPresenter().getData();

        } catch (Exception ex) {
            Logger2.logException(ex);
        }


    }

    /**
     * The dot is set to GONE rather than just deselected, and nothing in this class makes it
     * visible again.
     */
    @Override public void hideNotifications() {
        adapter.notifyDataSetChanged();
        if(ivRoundMark.getVisibility()==View.VISIBLE)
            ivRoundMark.setVisibility(View.GONE);
        rvNotification.setVisibility(View.GONE);
    }
}
