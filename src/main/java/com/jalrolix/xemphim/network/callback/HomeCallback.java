package com.jalrolix.xemphim.network.callback;

import com.google.gson.JsonSyntaxException;
import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.network.dto.HomeBox;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * HomeBox is the response body itself, not wrapped in a ResponseDTO, so onSuccess receives the
 * whole body, including its code and message.
 */
public abstract class HomeCallback implements Callback<HomeBox> {

    /**
     * Build message lỗi server mặc định từ resource string.
     */
    private String getServerErrorMessage() {
        return App.getInstance().getString(R.string.msg_server_error);
    }

    /**
     * Request home thất bại ở tầng network: trả lỗi mặc định.
     */
    @Override
    public void onFailure(Call<HomeBox> call, Throwable t) {
        Logger2.logDebugTagged("HomeCallback", t + "");
        try {
            onError("999", getServerErrorMessage());
        } catch (IllegalStateException | NullPointerException | JsonSyntaxException ex) {
            Logger2.logTaggedException("HomeCallback", ex + "", ex);
        }
    }

    /**
     * Response home đã là model {@link HomeBox}, logic:
     * - Success khi mã = 200 và body khác null.
     * - Ngược lại => {@link #onError}.
     */
    @Override
    public void onResponse(Call<HomeBox> call, Response<HomeBox> response) {
        HomeBox body = null;
        String message = "";
        // This is the same "999" that onFailure sends, so an unsuccessful HTTP status looks like a
        // network failure.
        String code = "999";

        if (response.isSuccessful()) {
            body = response.body();
            if (body != null) {
                code = body.getResponseCode();
                message = body.getMessage();
            }
        }

        try {
            if (body == null) {
                onError("999", getServerErrorMessage());
            } else {
                // A null response code also lands in onError and is passed through as null.
                if (!"200".equals(code)) {
                    onError(code, message);
                } else {
                    // Home payload thành công
                    onSuccess(body);
                }
            }
        } catch (IllegalStateException | JsonSyntaxException | NullPointerException ex) {
            Logger2.logTaggedException("HomeCallback", ex + "", ex);
        }
    }

    public abstract void onSuccess(HomeBox data);

    public abstract void onError(String code, String message);
}
