/*
 * Fetches the user's notifications from the server, stores them in the local Realm cache, then
 * hands the cached list for the signed-in user to the presenter. Both a network success and a
 * network error end in loadCachedNotifications, so the presenter always receives whatever the
 * cache holds rather than the raw response.
 */
package com.jalrolix.xemphim.newdesign.screen.menu.notification;

import android.annotation.SuppressLint;

import com.google.firebase.iid.FirebaseInstanceId;
import com.jalrolix.xemphim.core.mvp.base.contract.BaseModel;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.dto.Notification;
import com.jalrolix.xemphim.util2.DateUtils;
import com.jalrolix.xemphim.util2.NotificationRepository;
import com.jalrolix.xemphim.util.AppPreferences;

import io.realm.exceptions.RealmException;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("CheckResult")
public class NotificationInteractorImpl extends BaseModel<NotificationPresenter> implements NotificationInteractor  {
    public NotificationInteractorImpl(NotificationPresenter presenter) {
        super(presenter);
    }

    /**
     * Reads the notifications saved under the current user id; a Realm failure is reported as an
     * empty list so the view still gets a result.
     */
    private void loadCachedNotifications() {
        try {
            RealmResults<Notification> list = NotificationRepository.queryNotificationsByUser(getPresenter().getContext(), AppPreferences.getUserId(getPresenter().getContext()));
            getPresenter().onNotificationsLoaded(list);
        } catch (RealmException e) {
            getPresenter().onNotificationsLoaded(new ArrayList<Notification>());
        }
    }


    @Override public void fetchNotifications() {
        String Fcmtoken = FirebaseInstanceId.getInstance().getToken();
        ApiClient.getService().getListNotify(AppPreferences.getBearerToken(getPresenter().getContext()),Fcmtoken)
                .enqueue(new AuthCallback<List<Notification>>() {
                    @Override public void onResponse(List<Notification> response) {
                        // A null or empty response leaves the cache untouched, and the previously
                        // cached items are shown.
                        if (response != null && !response.isEmpty()) {
                            Notification notification;
                            List<Notification> notificationList = new ArrayList<>();
                            long userId = AppPreferences.getUserId(getPresenter().getContext());
                            for (int i = 0; i < response.size(); i++) {
                                notification = response.get(i);
                                notification.setUserId(userId);
                                // The id is the parsed creation time followed by the user id as
                                // text, e.g. a parsed time of 1000 and user 42 give "100042", so
                                // the same notification fetched again for the same user gets the
                                // same id.
                                notification.setNotifyId(DateUtils.parseUtcTime(notification.getCreatedAt()) + "" + userId);
                                notificationList.add(notification);
                            }
                            NotificationRepository.saveNotifications(getPresenter().getContext(), notificationList, userId);
                        }

                        loadCachedNotifications();
                    }

                    // The error is not shown to the user; the cached list is displayed instead.
                    @Override public void onError(String message, String code) {
                        loadCachedNotifications();
                    }
                });
    }
}
