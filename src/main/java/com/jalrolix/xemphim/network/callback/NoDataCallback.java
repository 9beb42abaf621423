/*
 * Reduces the outcome of a ResponseDTO request to two hooks without reading its result payload:
 * onSuccess gets the message and code when responseCode is "200", and onError gets everything
 * else. Network failures pass fixed text labels rather than numeric codes. A timeout also shows a
 * short toast.
 */
package com.jalrolix.xemphim.network.callback;

import android.widget.Toast;

import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.network.dto.ResponseDTO;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class NoDataCallback<T> implements Callback<ResponseDTO<T>> {
    /**
     * Reset at the start of every onResponse, so it holds only the latest parsed body or null.
     */
    private ResponseDTO<T> body;
    @Override
    public void onFailure(Call<ResponseDTO<T>> call, Throwable t) {
        Logger2.logDebugTagged("onFailure","onFailure");
        // Both the code and the message given to onError are the same literal label, e.g.
        // ("NETWORK TIMEOUT", "NETWORK TIMEOUT").
        if (t instanceof SocketTimeoutException) {
            Toast.makeText(App.getInstance().getApplicationContext(), "NETWORK TIMEOUT", Toast.LENGTH_SHORT).show();
            onError("NETWORK TIMEOUT", "NETWORK TIMEOUT");
        } else {
            onError("NETWORK ERROR", "NETWORK ERROR");
        }
    }

    @Override
    public void onResponse(Call<ResponseDTO<T>> call, Response<ResponseDTO<T>> response) {
        body = null;
        if (response.isSuccessful()) {
            body = response.body();
        }
        Logger2.logDebugTagged("Dev03", "respone===" + response.toString());
        // A non-2xx HTTP status also lands here, because body stays null.
        if (body == null) {
            Logger2.logDebugTagged("Dev03 NodataCallback", "Body null");
            try {
                onError("NETWORK ERROR", "NETWORK ERROR");
            } catch (IllegalStateException | NullPointerException e) {
                Logger2.logException(e);
            }
            return;
        }

        String message = body.getMessage();
        String getResponseCode = body.getResponseCode();

        // A null responseCode fails this check, so onError receives a null code.
        if (!"200".equals(getResponseCode)) {
            onError(getResponseCode, message);
        } else {
            onSuccess(message, getResponseCode);
        }
    }

    public abstract void onSuccess(String message, String code);

    public abstract void onError(String code, String message);

}
