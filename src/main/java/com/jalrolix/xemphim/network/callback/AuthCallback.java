package com.jalrolix.xemphim.network.callback;

import android.os.Bundle;

import com.google.gson.JsonSyntaxException;
import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.dto.AuthenData;
import com.jalrolix.xemphim.network.dto.ResponseDTO;
import com.jalrolix.xemphim.util.AppPreferences;
import com.jalrolix.xemphim.util2.AnalyticsUtils;
import com.jalrolix.xemphim.util2.DeviceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class AuthCallback<T> implements Callback<ResponseDTO<T>> {
    /**
     * Shared by network failures, unsuccessful HTTP statuses, missing bodies and bodies with
     * neither code set.
     */
    public static final String NETWORK_ERROR = "999";

    /**
     * Build message lỗi server mặc định từ resource string.
     */
    private String getServerMsg() {
        return App.getInstance().getString(R.string.msg_server_error);
    }

    /**
     * Request thất bại ở tầng network: trả lỗi mặc định về {@link #onError}.
     */
    @Override
    public void onFailure(Call<ResponseDTO<T>> call, Throwable t) {
        Logger2.logDebugTagged("BaseCallback", t + "");
        try {
            onError(NETWORK_ERROR, getServerMsg());
        } catch (IllegalStateException | NullPointerException | JsonSyntaxException ex) {
            Logger2.logTaggedException("BaseCallback", ex + "", ex);
        }
    }

    /**
     * Hook cho các màn cần xử lý khi refresh token thành công.
     */
    protected void onRefreshTokenSuccess() {
    }

    /**
     * Hook cho luồng lỗi khi refresh token thất bại; mặc định clear login.
     */
    protected void onRefreshTokenFail(String message) {
        // A subclass that overrides this must clear the login itself if the session should still
        // end.
        AppPreferences.logout(App.getInstance().getApplicationContext(), true);
    }

    /**
     * Parse response API xác thực:
     * 1) Với 403, tự gọi refresh token rồi mới quyết định trả success/error.
     * 2) Với 800/808 => yêu cầu captcha. Với 401 => yêu cầu đăng nhập lại.
     * 3) Các trường hợp khác chuyển về error chung, riêng ERROR 46 có thể hỏi xác nhận SMS.
     */
    @Override
    public void onResponse(Call<ResponseDTO<T>> call, final Response<ResponseDTO<T>> response) {
        ResponseDTO<T> responseDTO = null;
        if (response.isSuccessful()) {
            responseDTO = response.body();
        }
        Logger2.logDebugTagged("DEV01", "Dev01 request: " + call.request().toString());

        String message;
        if (response.isSuccessful() && responseDTO != null) {
            message = responseDTO.getMessage();
        } else {
            message = "";
        }

        String code;
        if (response.isSuccessful() && responseDTO != null) {
            code = responseDTO.getResponseCode();
        } else {
            code = NETWORK_ERROR;
        }

        try {
            if (responseDTO == null) {
                // Không có body: coi như lỗi mạng/server
                onError(NETWORK_ERROR, getServerMsg());
            } else {
                // A body with neither responseCode nor errorCode is reported like a network
                // failure.
                if (responseDTO.getResponseCode() == null && responseDTO.getErrorCode() == null) {
                    onError(NETWORK_ERROR, getServerMsg());
                } else {
                    if (!"200".equals(code)) {
                        if (responseDTO.getResult() instanceof AuthenData) {
                            //Log firebase
                            AnalyticsUtils.logEventFromResource(R.string.firebase_event_name_login_fail, new Bundle());
                        }

                        switch (String.valueOf(responseDTO.getResponseCode())) {
                            // The captcha and re-login hooks do nothing by default, and these
                            // branches never call onError. Without an override, the caller gets no
                            // callback.
                            case "808":
                            case "800":
                                // Captcha required
                                getAndShowCaptcha(message);
                                break;
                            case "401":
                                onRequireLogin(responseDTO.getMessage());
                                break;
                            case "403":
                                // Handle refresh token scenario
                                String refreshToken = AppPreferences.getRefreshToken(App.getInstance().getApplicationContext());
                                String deviceId = DeviceUtils.getDeviceId(App.getInstance().getApplicationContext());

                                // responseDTO is assigned twice above, so the anonymous callback
                                // cannot capture it; these locals carry the original failure into
                                // it instead. The errors below always report the first request's
                                // errorCode, not the refresh response's.
                                ResponseDTO<T> failedDto = responseDTO;
                                String failedMessage = message;
                                // This call is asynchronous. The method returns before the refresh
                                // finishes, and the caller hears about the 403 only from the
                                // callbacks below.
                                ApiClient.getService().authorize(null, "refresh_token", null, null, null, refreshToken, null, null, null, "Android", deviceId).enqueue(new Callback<ResponseDTO<AuthenData>>() {
                                    /**
                                     * Refresh token thất bại: báo lỗi gốc request đầu tiên cho màn gọi.
                                     */
                                    @Override
                                    public void onFailure(Call<ResponseDTO<AuthenData>> call, Throwable t) {
                                        // onError runs before onRefreshTokenFail, so the screen
                                        // gets its error before the default logout.
                                        onError(failedDto.getErrorCode(), App.getInstance().getString(R.string.msg_login_session_expried));
                                        onRefreshTokenFail(App.getInstance().getString(R.string.msg_login_session_expried));
                                    }

                                    /**
                                     * Refresh token phản hồi:
                                     * - Nếu thành công: lưu token mới, nhận thấy có cờ re-execute thì chạy lại request chính.
                                     * - Nếu thất bại: thông báo hết phiên đăng nhập.
                                     */
                                    @Override
                                    public void onResponse(Call<ResponseDTO<AuthenData>> call, Response<ResponseDTO<AuthenData>> refreshResponse) {
                                        // Requiring a non-null code here keeps the
                                        // equalsIgnoreCase below from running on null. If this
                                        // check fails, only onError fires with the original
                                        // message, and the login is kept.
                                        if (refreshResponse != null && refreshResponse.isSuccessful() && refreshResponse.body() != null && refreshResponse.body().getResponseCode() != null) {
                                            if (refreshResponse != null && refreshResponse.isSuccessful() && refreshResponse.body() != null && refreshResponse.body().getResponseCode().equalsIgnoreCase("200")) {
                                                // Lưu token/login info mới
                                                AuthenData authenData = refreshResponse.body().getResult();
                                                // The new tokens are stored before either outcome
                                                // callback runs, so whatever runs next reads the
                                                // refreshed login from preferences.
                                                AppPreferences.saveLoginInfo(App.getInstance().getApplicationContext(),
                                                        authenData.getAccessToken(),
                                                        authenData.getRefressToken(),
                                                        authenData.getFullName(),
                                                        authenData.getUserId(),
                                                        authenData.getMsisdn(),
                                                        authenData.getExpiredTime(),
                                                        authenData.getNeedShowMapAccount(),
                                                        authenData.getIsUpdateAPP(),
                                                        authenData.getIsForceUpdateAPP(),
                                                        authenData.getAliasMsisdn());

                                                // This is false by default, so the caller still gets
                                                // onError with the original 403 details although the
                                                // session was renewed. Nothing here resends the
                                                // request; a subclass returning true must do that in
                                                // onRefreshTokenSuccess.
                                                if (isExecuteAfterRefreshToken()) {
                                                    // Tự chạy lại request chính sau khi refresh thành công
                                                    onRefreshTokenSuccess();
                                                } else {
                                                    onError(failedDto.getErrorCode(), failedMessage);
                                                }
                                            } else {
                                                // A refresh answered with any code other than "200"
                                                // ends the session through onRefreshTokenFail.
                                                onError(failedDto.getErrorCode(), App.getInstance().getString(R.string.msg_login_session_expried));
                                                onRefreshTokenFail(App.getInstance().getString(R.string.msg_login_session_expried));
                                            }
                                        } else {
                                            onError(failedDto.getErrorCode(), failedMessage);
                                        }
                                    }
                                });

                                break;
                            default:
                                // onError always runs first. For errorCode "46", requireConfirmSMS
                                // is then called as well, so a subclass receives both callbacks.
                                onError(responseDTO.getErrorCode(), message);
                                if (responseDTO != null) {
                                    if (responseDTO.getErrorCode() != null) {
                                        if (responseDTO.getErrorCode().equalsIgnoreCase("46")) {
                                            requireConfirmSMS(message, responseDTO.getContent(), responseDTO.getNumber());
                                        }
                                    }
                                }
                                break;
                        }
                    } else {
                        // Thành công
                        onResponse(responseDTO.getResult());
                        // Runs after onResponse(T), so the payload is handled before the message.
                        onMessage(message);
                    }
                }

            }
        } catch (IllegalStateException | JsonSyntaxException | NullPointerException ex) {
            Logger2.logTaggedException("BaseCallback", ex + "", ex);
        }
    }

    //Khi can xu ly xac thuc SMS
    protected void requireConfirmSMS(String message, String content, String desPhoneNumber) {

    }

    //Can xu ly chay lai sau khi refresh token
    protected boolean isExecuteAfterRefreshToken() {
        return false;
    }

    /**
     * Hook hiển thị captcha khi server trả mã 800/808.
     */
    protected void getAndShowCaptcha(String message) {

    }

    public abstract void onError(String code, String message);

    protected void onRequireLogin(String message) {

    }

    public abstract void onResponse(T data);

    /**
     * Hook nhận message khi response thành công.
     */
    protected void onMessage(String message) {

    }
}
