package com.jalrolix.xemphim.network.callback;

import com.google.gson.JsonSyntaxException;
import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.network.dto.ResponseDTO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onError covers only network failure, a missing body, or a body with neither code. Any other
 * non-"200" code goes to onSettingFailed, which receives no code or message.
 */
public abstract class GetSettingCallback<T> implements Callback<ResponseDTO<T>> {

    /**
     * Build message lỗi server mặc định từ resource string.
     */
    private String getServerErrorMessage() {
        return App.getInstance().getString(R.string.msg_server_error);
    }

    /**
     * Request setting thất bại ở tầng network: trả lỗi mặc định.
     */
    @Override
    public void onFailure(Call<ResponseDTO<T>> call, Throwable t) {
        Logger2.logDebugTagged("GetSettingCallback", t + "");
        try {
            onError("999", getServerErrorMessage());
        } catch (IllegalStateException | NullPointerException | JsonSyntaxException ex) {
            Logger2.logTaggedException("GetSettingCallback", ex + "", ex);
        }
    }

    /**
     * Parse response setting:
     * - Thành công: trả payload result và message nếu có.
     * - Mã lỗi/thiếu thông tin: chuyển về {@link #onError} hoặc {@link #onSettingFailed}.
     */
    @Override
    public void onResponse(Call<ResponseDTO<T>> call, Response<ResponseDTO<T>> response) {
        ResponseDTO<T> body = null;
        if (response.isSuccessful()) {
            body = response.body();
        }

        Logger2.logDebugTagged("Dev02", "Dev02 request: " + call.request().toString());

        String message = body != null ? body.getMessage() : "";
        String code = body != null ? body.getResponseCode() : "999";

        try {
            if (body == null) {
                onError("999", getServerErrorMessage());
            } else {
                // Only the case where both codes are missing is rejected here. An errorCode alone
                // lets the body through, and success is still decided by responseCode.
                if (body.getResponseCode() == null && body.getErrorCode() == null) {
                    onError("999", getServerErrorMessage());
                } else {
                    if (!"200".equals(code)) {
                        onSettingFailed();
                    } else {
                        // Lấy setting thành công
                        onSuccess(body.getResult());
                        // Runs after onSuccess, with the message passed on unchanged.
                        onMessage(message);
                    }
                }
            }
        } catch (IllegalStateException | JsonSyntaxException | NullPointerException ex) {
            Logger2.logTaggedException("GetSettingCallback", ex + "", ex);
        }
    }

    /**
     * Trường hợp mã response sai khi đọc cấu hình.
     */
    protected abstract void onSettingFailed();

    public abstract void onSuccess(T data);

    protected void onMessage(String message) {
    }

    public abstract void onError(String code, String message);
}
