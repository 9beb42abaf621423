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
 * Callback chuẩn cho các API dùng {@link ResponseDTO}.
 * Parse message/code/result và chuyển về success/error một cách thống nhất.
 */
public abstract class ResponseCallback<T> implements Callback<ResponseDTO<T>> {

    /**
     * Build message lỗi server mặc định từ resource string.
     */
    private String getServerErrorMessage() {
        return App.getInstance().getString(R.string.msg_server_error);
    }

    /**
     * Request thất bại ở tầng network: báo lỗi thống nhất về {@link #onError}.
     */
    @Override
    public void onFailure(Call<ResponseDTO<T>> call, Throwable t) {
        Logger2.logDebugTagged("BaseCallback", t + "");

        // The throwable only goes to the log; every network failure reaches onError as "999" with
        // the generic server message.
        try {
            // Lỗi network/server không truy cập được: trả mã lỗi ứng dụng
            onError("999", getServerErrorMessage());
        } catch (IllegalStateException | NullPointerException | JsonSyntaxException ex) {
            // Exceptions thrown by a subclass's onError are logged here so they do not escape into
            // Retrofit's callback.
            Logger2.logTaggedException("BaseCallback", ex + "", ex);
        }
    }

    /**
     * Parse response API:
         * - Lấy responseCode/message từ body.
         * - Nếu HTTP thành công và body hợp lệ thì trả result cho {@link #onResult}.
         * - Nếu lỗi thì trả code/message cho {@link #onError}.
     */
    @Override
    public void onResponse(Call<ResponseDTO<T>> call, Response<ResponseDTO<T>> response) {
        Logger2.logDebugTagged(getClass().getSimpleName(), "Dev01 request: " + call.request().toString());
        ResponseDTO<T> body = null;
        String message = "";
        // This is the same "999" that onFailure sends, so callers cannot tell an unsuccessful HTTP
        // status from a network failure.
        String code = "999";

        if (response.isSuccessful()) {
            body = response.body();
            if (body != null) {
                code = body.getResponseCode();
                message = body.getMessage();
            }
        }

        try {
            if (!response.isSuccessful()) {
                // HTTP status không thành công, trả lỗi hệ thống
                onError("999", getServerErrorMessage());
            } else {
                // Success chỉ khi HTTP OK, body khác null và responseCode "200"
                if (body != null && "200".equals(code)) {
                    onResult(body.getResult());
                } else {
                    onError(code, message);
                }
            }
        } catch (IllegalStateException | JsonSyntaxException | NullPointerException ex) {
            Logger2.logTaggedException("BaseCallback", ex + "", ex);
        }
    }

    public abstract void onError(String code, String message);

    public abstract void onResult(T data);
}
