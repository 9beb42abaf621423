package com.jalrolix.xemphim.network.callback;

import com.google.gson.JsonSyntaxException;
import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.network.dto.ConfirmSms;
import com.jalrolix.xemphim.network.dto.ResponseDTOFull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every response code other than "200", "800" and "808", a null code included, goes to
 * onConfirmSms rather than onError. onError is reached only on network failure, an unsuccessful
 * HTTP status or a missing body.
 */
public abstract class ConfirmSmsCallback<T> implements Callback<ResponseDTOFull<T>> {

    /**
     * Build message lỗi server mặc định từ resource string.
     */
    private String getServerErrorMessage() {
        return App.getInstance().getString(R.string.msg_server_error);
    }

    /**
     * Request thất bại ở tầng network: trả lỗi mặc định về {@link #onError}.
     */
    @Override
    public void onFailure(Call<ResponseDTOFull<T>> call, Throwable t) {
        Logger2.logDebugTagged("BaseCallback", t + "");
        try {
            onError("999", getServerErrorMessage());
        } catch (IllegalStateException | NullPointerException | JsonSyntaxException ex) {
            Logger2.logTaggedException("BaseCallback", ex + "", ex);
        }
    }

    /**
     * Cho callback nhận response full: với mã khác 200/800/808, gói thông tin xác nhận SMS
     * (isConfirmSms, content, number) trả về màn gọi.
     */
    @Override
    public void onResponse(Call<ResponseDTOFull<T>> call, Response<ResponseDTOFull<T>> response) {
        ResponseDTOFull<T> full = null;
        String message = "";
        String code = "999";

        if (response.isSuccessful()) {
            full = response.body();
            if (full != null) {
                code = full.getResponseCode();
                message = full.getMessage();
            }
        }

        try {
            if (full == null) {
                onError("999", getServerErrorMessage());
            } else {
                if ("200".equals(code)) {
                    onSuccess(full.getResult());
                } else if ("800".equals(code) || "808".equals(code)) {
                    // Mã 800/808: trả message để màn xử lý.
                    onMessage(full.getMessage());
                } else {
                    // This inner catch logs and swallows any exception from building ConfirmSms or
                    // from the subclass's onConfirmSms. The outer catch never sees it, and no
                    // other callback follows.
                    try {
                        ConfirmSms confirm = new ConfirmSms();
                        confirm.setIsConfirmSms(response.body().getIsConfirmSms());
                        confirm.setContent(response.body().getContent());
                        confirm.setNumber(response.body().getNumber());
                        // Fields are copied as they arrive and may be null. The code and message
                        // are forwarded so the screen can still show the server's error.
                        onConfirmSms(confirm, code, message);
                    } catch (Exception e) {
                        Logger2.logException(e);
                    }
                }
            }
        } catch (IllegalStateException | JsonSyntaxException | NullPointerException ex) {
            Logger2.logTaggedException("BaseCallback", ex + "", ex);
        }
    }

    public abstract void onSuccess(T result);

    public abstract void onConfirmSms(ConfirmSms confirmSms, String code, String message);

    /**
     * Các màn cần show message riêng cho mã 800/808 có thể override.
     */
    protected void onMessage(String message) {

    }

    public abstract void onError(String code, String message);
}
