/*
 * View callbacks for screens driven by a PurchaseView: reload after buying, report detail-load and
 * token-refresh results, show information dialogs, reset continue state.
 */
package com.jalrolix.xemphim.screen.common;

import com.jalrolix.xemphim.base.MvpView;
import com.jalrolix.xemphim.network.dto.InformationDialogModel;

public interface ScreenView<T extends PurchaseView> extends MvpView<T> {

    void reloadAfterBuy();

    void onLoadDetailError(String errorMessage);

    void showInformationDialog(InformationDialogModel informationDialogModel, String contentId);

    void resetContinue();

    void onRefreshTokenDone();

    void onRefreshTokenError(String error);
}
