/*
 * Presenter contract for the notification list: getData starts a fetch, and the interactor reports
 * the result back through onNotificationsLoaded.
 */
package com.jalrolix.xemphim.newdesign.screen.menu.notification;

import com.jalrolix.xemphim.core.mvp.base.contract.BaseContract;
import com.jalrolix.xemphim.network.dto.Notification;

import java.util.List;

public interface NotificationPresenter extends BaseContract<NotificationView, NotificationInteractor> {
    void onNotificationsLoaded(List<Notification> notifications);
    void getData();
}
