/*
 * Fetches the user's notifications from the API whenever the screen becomes visible, on resume or
 * when unhidden. It merges each one with the read status stored locally, saves the batch, and
 * shows it through NotificationAdapter in a SuperRecyclerView. Tapping a DETAIL notification posts
 * an AppEvent and opens film detail with a bundle built from the item. The fragment is registered
 * on the default EventBus from onCreateView until onDestroyView. While shown it turns toolbar
 * search and edit off, and it turns search back on in onDestroy.
 */
package com.jalrolix.xemphim.screen.notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseFragment;
import com.jalrolix.xemphim.base.Presenter;
import com.jalrolix.xemphim.event.model.AppEvent;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.dto.Notification;
import com.jalrolix.xemphim.network.dto.NotificationDTO;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;
import com.jalrolix.xemphim.util.AppPreferences;
import com.jalrolix.xemphim.util2.DateUtils;
import com.jalrolix.xemphim.util2.FilmNavigator;
import com.jalrolix.xemphim.util2.NotificationRepository;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationFragment extends BaseFragment<Presenter, HomeBoxActivity> {
	/**
	 * Replaced by a new instance on every successful load.
	 */
	private NotificationAdapter adapter;
	@BindView(R.id.notify_recycle_view)
	SuperRecyclerView mRecycleView;
	private String title;

	@Override
	public Presenter onCreatePresenter() {
		// No presenter; the fragment calls the API itself in loadNotifications.
		return null;
	}

	private void updateToolbar() {
		// The fragment may have no activity when detached, so toolbar changes are skipped.
		if (getBaseActivity() == null) {
			return;
		}
		getBaseActivity().setSearchEnabled(false);
		getBaseActivity().setActionBarTitle(title);
		getBaseActivity().setEditEnabled(false);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onItemChosenListener(AppEvent event) {

	}

	private void showNotifications(List<NotificationDTO> notificationDTOs) {
		// A new adapter each time, so the rows on screen are replaced entirely, not merged.
		adapter = new NotificationAdapter(notificationDTOs, R.layout.item_notify_view, getBaseActivity());
		adapter.setListener(new NotificationAdapter.NotificationClickListener() {
                @Override
                public void onItemClick(NotificationDTO notificationDTO) {
                    EventBus.getDefault().post(new AppEvent(7));
                    Bundle bundle = new Bundle();
                    // The bundle carries the item's ids and cover image under the keys passed to
                    // openFilmDetailFromPush.
                    bundle.putString("id", notificationDTO.getmId());
                    bundle.putString("group_id", notificationDTO.getmGroupId());
                    bundle.putString("cover_image_url", notificationDTO.getImageH());
                    bundle.putString("notification_id", notificationDTO.getmNotificationId());
                    FilmNavigator.openFilmDetailFromPush(getBaseActivity(), bundle);
                }
			}
		);
		mRecycleView.setAdapter(adapter);
	}

	public static NotificationFragment newInstance() {
		Bundle args = new Bundle();
		NotificationFragment fragment = new NotificationFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public void loadNotifications() {
		showProgress();
		// The device's Firebase token goes along with the user's bearer token; getToken can return
		// null before a token has been generated.
		String token = FirebaseInstanceId.getInstance().getToken();
		ApiClient.getService().getListNotify(AppPreferences.getBearerToken
				(getBaseActivity()), token)
				.enqueue(new AuthCallback<List<Notification>>() {
			@Override
			public void onResponse(List<Notification> notifications) {
				hideProgress();
				long userId = AppPreferences.getUserId(getBaseActivity());
				if(notifications!=null && !notifications.isEmpty()) {
					List<Notification> convertList = new ArrayList<>();
					List<NotificationDTO> uiList = new ArrayList<>();
					for (int index = 0; index < notifications.size(); index++) {
						Notification notification = notifications.get(index);
						notification.setUserId(userId);
						// The "" prefix makes this string concatenation, not numeric addition of
						// two longs; with a parsed time of 1000 and userId 42 the id is "100042".
						notification.setNotifyId("" + DateUtils.parseUtcTime(notification.getCreatedAt()) + userId);
						NotificationDTO notificationDTO = new NotificationDTO();
						// Notifications not yet stored count as unread; stored ones keep the saved
						// status, so items already read stay read after each refresh.
						if (!NotificationRepository.isNotificationSaved(getBaseActivity(), notification.getNotifyId())) {
							// not stored yet: unread
							notificationDTO.setStatus(0);
						} else {
							notificationDTO.setStatus(NotificationRepository.findNotification(getBaseActivity(),
									notification.getNotifyId()).getStatus());
						}
						convertList.add(notification);
						notificationDTO.convert(notification);
						uiList.add(notificationDTO);
					}
					// The whole batch is saved once, after every item has its user id and notify
					// id set.
					NotificationRepository.saveNotifications(getBaseActivity(), convertList, userId);
					showNotifications(uiList);
				}else{
					// A null or empty response passes null for this user and replaces the list
					// already on screen with an empty one.
					NotificationRepository.saveNotifications(getBaseActivity(), null, userId);
					showNotifications(new ArrayList<NotificationDTO>());
				}
			}

			@Override
			public void onError(String code, String message) {
				hideProgress();
				// Shows the server message, and the list already on screen is left as it was.
				Toast.makeText(getBaseActivity(), message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void hideProgress() {
		mRecycleView.hideProgress();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// onCreateView can run again for the same instance, and EventBus throws if an object
		// registers twice, hence the check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		// Turns search back on, since updateToolbar turned it off while this screen was shown.
		getBaseActivity().setSearchEnabled(true);
	}

	@Override
	public void onDestroyView() {
		// Pairs with the register in onCreateView so the fragment gets no events while it has no
		// view.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Becoming visible again refreshes the toolbar and reloads from the server.
			updateToolbar();
			loadNotifications();
		}
	}

	@Override
	public void onPrepareLayout() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity());
		mRecycleView.setLayoutManager(layoutManager);
		title = getString(R.string.title_notify_page);
		updateToolbar();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hidden fragments skip the load here; they load in onHiddenChanged when they are shown.
		if (!isHidden()) {
			updateToolbar();
			loadNotifications();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_notification;
	}

	@Override
	public void showProgress() {
		mRecycleView.showProgress();
	}
}
