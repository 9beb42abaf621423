/*
 * View contract for the notification list: the presenter either shows a loaded list or hides it
 * through these two calls.
 */
package com.jalrolix.xemphim.newdesign.screen.menu.notification;

import com.jalrolix.xemphim.core.mvp.base.contract.BaseViewContract;
import com.jalrolix.xemphim.network.dto.Notification;

import java.util.List;

public interface NotificationView extends BaseViewContract<NotificationPresenter> {
    void showNotifications(List<Notification> notifications);

    void hideNotifications();
}
