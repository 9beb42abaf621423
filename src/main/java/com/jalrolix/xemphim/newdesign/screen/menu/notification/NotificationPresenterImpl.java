/*
 * Wires MenuNotificationFragment as the view and NotificationInteractorImpl as the model,
 * forwarding getData to the model and passing the loaded list on to the view.
 */
package com.jalrolix.xemphim.newdesign.screen.menu.notification;

import com.jalrolix.xemphim.core.mvp.base.contract.BaseModel2;
import com.jalrolix.xemphim.network.dto.Notification;

import java.util.List;

public class NotificationPresenterImpl extends BaseModel2<NotificationView, NotificationInteractor> implements NotificationPresenter {

    @Override public NotificationView createView() {
        return new MenuNotificationFragment();
    }

    @Override public NotificationInteractor createModel() {
        return new NotificationInteractorImpl(this);
    }

    @Override public void getData() {
        getModel().fetchNotifications();
    }

    @Override public void onNotificationsLoaded(List<Notification> notifications) {
        getView().showNotifications(notifications);
    }

    /**
     * clearView is not declared in NotificationPresenter, so callers reach it only through this
     * class type.
     */
    public void clearView() {
        getView().hideNotifications();
    }
}
