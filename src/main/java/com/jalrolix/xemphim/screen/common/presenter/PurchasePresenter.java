/*
 * Holds the purchase flows shared by screen presenters: retail purchase, token refresh and package
 * registration. Each method reads stored credentials from AppPreferences, enqueues an ApiClient
 * request and sends the callback result back to the bound view through mView. The purchase and
 * registration methods show a progress dialog before the request, and each of their callback
 * branches dismisses it before showing a dialog or toast. A completed purchase or registration
 * ends with mView.reloadAfterBuy(); token refresh reports through onRefreshTokenDone or
 * onRefreshTokenError.
 */
package com.jalrolix.xemphim.screen.common.presenter;

import android.app.Activity;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BasePresenter;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.callback.ConfirmSmsCallback;
import com.jalrolix.xemphim.network.callback.VtPayCallback;
import com.jalrolix.xemphim.network.dto.AuthenData;
import com.jalrolix.xemphim.network.dto.ConfirmSms;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.network.dto.InformationDialogModel;
import com.jalrolix.xemphim.screen.common.PurchaseView;
import com.jalrolix.xemphim.screen.common.ScreenView;
import com.jalrolix.xemphim.util2.AuthUtils;
import com.jalrolix.xemphim.util2.DeviceUtils;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.jalrolix.xemphim.util.AppPreferences;

public abstract class PurchasePresenter <T extends ScreenView> extends BasePresenter<T> implements PurchaseView {

    public PurchasePresenter(T view) {
        super(view);
    }

    @Override
    public void buyRetail(String id, Content.Type type) {
        DialogUtils.showProgressDialog((Activity) mView.getViewContext());
        // The stored bearer token is what goes into the request's first argument, even though the
        // local is named userId.
        String userId =  AppPreferences.getBearerToken(getViewContext());
        // The response is split three ways. onPaymentUrl passes the URL to the view with a notice
        // dialog. onError only toasts the message. Only onMessage logs the message and reloads the
        // screen.
        ApiClient.getService().buyRetailNew(userId, id, type).enqueue(new VtPayCallback<Object>() {
            @Override
            public void onPaymentUrl(String paymentUrl, String message) {
                DialogUtils.dismissProgressDialog((Activity) mView.getViewContext());
                mView.showInformationDialog(new InformationDialogModel(getString(R.string.buy_retail_title_notice),
                        message,
                        getString(R.string.buy_retail_button_change_p_method)), paymentUrl);
            }

            @Override
            public void onError(String errorCode, String message) {
                DialogUtils.dismissProgressDialog((Activity) mView.getViewContext());
                DialogUtils.showCenteredLongToast(mView.getViewContext(), message);
            }

            @Override
            public void onMessage(String message) {
                DialogUtils.dismissProgressDialog((Activity) mView.getViewContext());
                DialogUtils.showCenteredLongToast(mView.getViewContext(), message);
                Logger2.logDebugTagged("devlog", "onBuyRetailSuccess " + message);
                mView.reloadAfterBuy();
            }
        });


    }

    @Override
    public void refreshToken() {
        String refreshToken = AppPreferences.getRefreshToken(getViewContext());
        Logger2.logDebugTagged("devlog DetailPresenterImpl", "refreshToken ====" + refreshToken);
        // Without a stored refresh token no request is made, so neither onRefreshTokenDone nor
        // onRefreshTokenError is called, and a caller waiting for either gets no answer.
        if (refreshToken != null && !refreshToken.isEmpty()) {
            String deviceID = DeviceUtils.getDeviceId(getViewContext());
            String grantType = "refresh_token";
            // For the refresh grant, only the grant type, the refresh token, the platform string
            // "Android" and the device id are filled in; every other credential argument is null.
            ApiClient.getService().authorize(null, grantType, null, null, null,
                    refreshToken, null, null, null, "Android", deviceID).enqueue(new AuthCallback<AuthenData>() {
                @Override
                public void onError(String errorCode, String message) {
                    // The error code is compared as a string, ignoring case. For "403",
                    // AuthUtils.onLoginSuccess is called with false instead of reporting an error;
                    // any other code goes to onRefreshTokenError with the server message.
                    if ("403".equalsIgnoreCase(errorCode)) {
                        AuthUtils.onLoginSuccess(mView.getViewContext(), false);
                    } else {
                        mView.onRefreshTokenError(message);
                    }
                }

                @Override
                public void onResponse(AuthenData response) {
                    // The new tokens and profile fields are saved before the view is notified, so
                    // code reacting to onRefreshTokenDone already reads the refreshed values from
                    // AppPreferences.
                    AppPreferences.saveLoginInfo(getViewContext(), response.getAccessToken(),
                            response.getRefressToken(), response.getFullName(),
                            response.getUserId(), response.getMsisdn(),
                            Long.valueOf(response.getExpiredTime()),
                            response.getNeedShowMapAccount(),
                            response.getIsUpdateAPP(),
                            response.getIsForceUpdateAPP(), response.getAliasMsisdn());
                    mView.onRefreshTokenDone();
                }
            });
        }
    }

    @Override
    public void registerPackage(String packageId, String channel, String subId) {
        String userId =  AppPreferences.getBearerToken(getViewContext());
        DialogUtils.showProgressDialog((Activity) mView.getViewContext());
        ApiClient.getService().registerPackage(userId, packageId, channel, subId).enqueue(new ConfirmSmsCallback<ConfirmSms>() {
            @Override
            public void onConfirmSms(ConfirmSms confirmSms, String errorCode, String message) {
                DialogUtils.dismissProgressDialog((Activity) mView.getViewContext());
                // Two preference flags pick the reply. Fast registration with SMS confirmation
                // opens an SMS composer prefilled with the returned number and content, but only
                // when the response and both fields are non-null. Without fast registration but
                // with SMS confirmation, the buy-package dialog shows the message, number and
                // content. Whenever SMS confirmation is off, the message is only toasted.
                if (AppPreferences.isRegisterFast(getViewContext())) {
                    if (AppPreferences.isConfirmSms(getViewContext())) {
                        if (confirmSms != null && confirmSms.getContent() != null && confirmSms.getNumber() != null) {
                            DialogUtils.openSmsComposerForResult(getViewContext(), confirmSms.getNumber(),
                                    confirmSms.getContent(), 0x73);
                        }
                    } else {
                        DialogUtils.showCenteredLongToast(mView.getViewContext(), message);
                    }
                } else {
                    if (AppPreferences.isConfirmSms(getViewContext())) {
                        DialogUtils.showBuyPackageDialog(
                                getViewContext(),
                                message,
                                confirmSms.getNumber(),
                                confirmSms.getContent()
                        );
                    } else {
                        DialogUtils.showCenteredLongToast(mView.getViewContext(), message);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                DialogUtils.dismissProgressDialog((Activity) mView.getViewContext());
                // The server message is not shown here; a fixed failure string from resources is
                // toasted instead.
                DialogUtils.showCenteredLongToast(mView.getViewContext(), mView.getViewContext().getString(R.string.msg_register_fail));
            }

            @Override
            public void onSuccess(ConfirmSms data) {
                DialogUtils.dismissProgressDialog((Activity) mView.getViewContext());
                DialogUtils.showCenteredLongToast(mView.getViewContext(), mView.getViewContext().getString(R.string.msg_register_successful));
                // Only this success path and onMessage in buyRetail make the view reload after a
                // purchase.
                mView.reloadAfterBuy();
            }
        });

    }
}
