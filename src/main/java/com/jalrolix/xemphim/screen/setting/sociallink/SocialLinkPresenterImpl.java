/*
 * Runs the social-link screen's network calls and reports each outcome to the SocialLinkView held
 * by BasePresenter as mView. Each method enqueues one Retrofit request and returns at once. The
 * result arrives later in the callback, which calls the matching view method. This class keeps no
 * fields of its own.
 */
package com.jalrolix.xemphim.screen.setting.sociallink;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BasePresenter;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.util.AppPreferences;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.jalrolix.xemphim.network.dto.LinkAccount;

import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SocialLinkPresenterImpl extends BasePresenter<SocialLinkView> implements SocialLinkPresenter {

  public SocialLinkPresenterImpl(SocialLinkView view) {
    super(view);
  }

  @Override
  public void requestOtp(String phone) {
    // The first argument to pushOtp is null, while the other two calls pass the stored bearer
    // token. Success only signals onOtpSent and carries no data.
    ApiClient.getService().pushOtp(null, phone).enqueue(new AuthCallback<Object>() {
      @Override
      public void onError(String code, String desc) {
        mView.showOtpError(desc);
      }

      @Override
      public void onResponse(Object result) {
        mView.onOtpSent();
      }
    });
  }

  @Override
  public void mapAccount2(String phone, String otp) {
    String bearerToken = AppPreferences.getBearerToken(getViewContext());
    ApiClient.getService().mapAccount(bearerToken, phone, otp).enqueue(new AuthCallback<LinkAccount>() {
      @Override
      public void onResponse(LinkAccount linkAccount) {
        // The new access token is saved before onAccountMapped runs, so anything the view does
        // next can read the updated token.
        AppPreferences.saveAccessToken(getViewContext(), linkAccount.getNewAccessToken());
        mView.onAccountMapped();
      }

      @Override
      public void onError(String code, String desc) {
        mView.showMapAccountError(desc);
      }
    });
  }

  @Override
  public void loadCaptcha() {
    String bearerToken = AppPreferences.getBearerToken(getViewContext());
    // A plain Retrofit Callback is used so the raw body bytes can be decoded as an image.
    ApiClient.getService().getCaptcha(bearerToken).enqueue(new Callback<ResponseBody>() {
      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A network failure only shows an error dialog whose OK button does nothing. A retry is
        // left to the user.
        DialogUtils.showConfirmDialog(getViewContext(), "", getViewContext().getString(R.string.msg_get_captcha_error), getViewContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) { }
        });
      }

      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Retrofit gives a null body for a non-success response, and in that case the view is
        // never told. decodeStream returns null for bytes it cannot decode, so showCaptcha may
        // receive null.
        if(response.body() != null){
          InputStream inputStream = response.body().byteStream();
          final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
          // The body is closed after decoding to release the connection.
          response.body().close();
          mView.showCaptcha(bitmap);
        }
      }
    });
  }
}
