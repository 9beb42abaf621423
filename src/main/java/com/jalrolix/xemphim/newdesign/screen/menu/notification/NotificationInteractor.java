/*
 * Model-side contract with one call that starts loading notifications.
 */
package com.jalrolix.xemphim.newdesign.screen.menu.notification;

import com.jalrolix.xemphim.core.mvp.base.contract.BaseView;

public interface NotificationInteractor extends BaseView<NotificationPresenter> {
    void fetchNotifications();
}
