/*
 * Runs the password-change screen's requests through the shared API service, each authorised with
 * the bearer token read from app preferences. A captcha request decodes the response body into a
 * bitmap for the view, or shows an error dialog when the body is missing or the call fails. A
 * change request reports success or error to the view and, when its callback asks for a captcha,
 * fetches a new one.
 */
package com.jalrolix.xemphim.screen.changepassword;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BasePresenter;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.jalrolix.xemphim.util.AppPreferences;

import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordPresenterImpl extends BasePresenter<ChangePasswordView> implements ChangePasswordPresenter {
    public ChangePasswordPresenterImpl(ChangePasswordView view) {
        super(view);
    }

    @Override
    public void requestCaptcha() {
        String token = AppPreferences.getBearerToken(getViewContext());
        ApiClient.getService().getCaptcha(token).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                // Retrofit leaves the body null for unsuccessful HTTP responses, so those go
                // through the failure dialog with a null throwable, which onFailure ignores.
                if (body == null) {
                    onFailure(call, null);
                    return;
                }
                Bitmap bitmap;
                // The body is closed in finally even if decoding throws; decodeStream returns null
                // for bytes it cannot decode, and that null reaches showCaptcha.
                try {
                    InputStream inputStream = body.byteStream();
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    body.close();
                }
                mView.showCaptcha(bitmap);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                String msg = getViewContext().getString(R.string.msg_get_captcha_error);
                String mButtonOK = getViewContext().getString(R.string.ok);
                // Empty title; the OK listener does no work of its own.
                DialogUtils.showConfirmDialog(getViewContext(), "", msg, mButtonOK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        });
    }

    @Override
    public void sendChangePassword(String oldPass, String newPass, String captcha) {
        String token = AppPreferences.getBearerToken(getViewContext());
        // The new password is sent twice: as the new password and as its confirmation
        ApiClient.getService().changePassword(token,
                oldPass, newPass, newPass,captcha).enqueue(new AuthCallback<Object>() {
            @Override
            protected void getAndShowCaptcha(String message) {
                super.getAndShowCaptcha(message);
                // After the base handling, a fresh captcha is fetched for the next attempt.
                ChangePasswordPresenterImpl.this.requestCaptcha();
            }

            @Override
            public void onResponse(Object response) {
                mView.onPasswordChanged();
            }

            @Override
            public void onError(String code, String message) {
                // Errors go to onRequestError first, then to the long toast in showError.
                mView.onRequestError(code, message);
                mView.showError(message);
            }
        });
    }
}
