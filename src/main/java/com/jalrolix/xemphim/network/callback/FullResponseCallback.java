package com.jalrolix.xemphim.network.callback;

import com.google.gson.JsonSyntaxException;
import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.network.dto.ResponseDTOFull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Codes 800 and 808 go to onMessage instead of onError. onMessage does nothing by default, so
 * those responses are dropped unless a subclass overrides it.
 */
public abstract class FullResponseCallback<T> implements Callback<ResponseDTOFull<T>> {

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
     * Parse response full:
     * - Thành công: trả result kèm giá trị "isConfirmSms".
     * - Nhận mã 808/800 từ server và xử lý như thông báo thay vì lỗi hệ thống.
     */
    @Override
    public void onResponse(Call<ResponseDTOFull<T>> call, Response<ResponseDTOFull<T>> response) {
        ResponseDTOFull<T> full = null;
        String message = "";
        // This is the same "999" that onFailure sends, so an unsuccessful HTTP status looks like a
        // network failure.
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
                if (!"200".equals(code)) {
                    if ("800".equals(code) || "808".equals(code)) {
                        // Mã 800/808: chỉ trả message cho màn gọi
                        onMessage(full.getMessage());
                    } else {
                        onError(code, message);
                    }
                } else {
                    // isConfirmSms is passed on as the raw string from the body, unparsed and
                    // possibly null.
                    onSuccess(full.getResult(), full.getIsConfirmSms());
                }
            }
        } catch (IllegalStateException | JsonSyntaxException | NullPointerException ex) {
            Logger2.logTaggedException("BaseCallback", ex + "", ex);
        }
    }

    public abstract void onSuccess(T result, String isConfirmSms);

    /**
     * Các màn dùng full flow có thể nhận message ngoài error/success để hiện toast riêng.
     */
    protected void onMessage(String message) {

    }

    public abstract void onError(String code, String message);
}
