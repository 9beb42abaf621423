/*
 * Routes ResponseDTOFull replies of a payment request to three hooks. Code "200" delivers only the
 * message. A non-200 code with a non-blank vtPayUrl delivers that URL for the payment step, and
 * without a URL it is an error. HTTP failure, an empty body or a network failure all give onError
 * "999" with the shared server error message. IllegalStateException, JsonSyntaxException and
 * NullPointerException thrown by the hooks are logged and swallowed.
 */
package com.jalrolix.xemphim.network.callback;

import com.google.gson.JsonSyntaxException;
import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.network.dto.ResponseDTOFull;
import com.jalrolix.xemphim.util2.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class VtPayCallback<T> implements Callback<ResponseDTOFull<T>> {

    /**
     * Build message lỗi server mặc định từ resource string.
     */
    private String getServerErrorMessage() {
        return App.getInstance().getString(R.string.msg_server_error);
    }

    /**
     * Request thất bại ở tầng network: trả mã lỗi "999" cho caller.
     */
    @Override
    public void onFailure(Call<ResponseDTOFull<T>> call, Throwable t) {
        // Logs under the runtime subclass name, so each concrete callback shows its own tag.
        Logger2.logDebugTagged(getClass().getSimpleName(), "Request fail: " + call.request().toString() + ", " + t.toString());
        try {
            onError("999", getServerErrorMessage());
        } catch (IllegalStateException | NullPointerException | JsonSyntaxException ex) {
            Logger2.logTaggedException(getClass().getSimpleName(), ex.getMessage(), ex);
        }
    }

    /**
     * VTPay có 2 kiểu phản hồi:
     * - Có `vtPayUrl` => cần redirect/payment flow.
     * - Mã khác success => message cho user hoặc code lỗi.
     */
    @Override
    public void onResponse(Call<ResponseDTOFull<T>> call, Response<ResponseDTOFull<T>> response) {
        ResponseDTOFull<T> body = null;
        String message = "";
        String code = "999";

        // Reading the body only after both checks keeps the defaults code "999" and message ""
        // whenever HTTP fails or the body is absent.
        if (response.isSuccessful() && response.body() != null) {
            body = response.body();
            code = body.getResponseCode();
            message = body.getMessage();
        }

        try {
            if (body == null) {
                onError("999", getServerErrorMessage());
            } else {
                // A null responseCode also takes this branch. For example, code "201" with a
                // vtPayUrl set calls onPaymentUrl(url, message), while the same code with a blank
                // URL calls onError("201", message).
                if (!"200".equals(code)) {
                    if (StringUtils.isBlank(body.getVtPayUrl())) {
                        onError(code, message);
                    } else {
                        onPaymentUrl(body.getVtPayUrl(), message);
                    }
                } else {
                    // Thành công nhưng chỉ cần nội dung message
                    onMessage(body.getMessage());
                }
            }
        } catch (IllegalStateException | JsonSyntaxException | NullPointerException ex) {
            // Exceptions of other types are not caught here and leave this method.
            Logger2.logTaggedException(getClass().getSimpleName(), ex.getMessage(), ex);
        }
    }

    /**
     * Receives only the message on "200"; the result payload is never read by this class.
     */
    public abstract void onMessage(String message);

    public abstract void onPaymentUrl(String url, String message);

    public abstract void onError(String code, String message);
}
