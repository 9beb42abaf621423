/*
 * Presenter operations for buying a single offer, registering a package for a destination and
 * refreshing a token.
 */
package com.jalrolix.xemphim.screen.common;

import com.jalrolix.xemphim.base.Presenter;
import com.jalrolix.xemphim.network.dto.Content;

public interface PurchaseView extends Presenter {
    void buyRetail(String offerId, Content.Type type);

    void registerPackage(String destType, String destId, String destOffer);

    void refreshToken();
}
