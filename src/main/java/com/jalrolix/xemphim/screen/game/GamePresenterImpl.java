/*
 * Fetches the game URL for the game screen. getData closes the screen when offline and asks for
 * login when no token is stored. Otherwise it sends the request with the stored bearer token
 * inside the view's progress dialog. Results return through the view: loadGameUrl on data,
 * closeScreen on error.
 */
package com.jalrolix.xemphim.screen.game;

import android.widget.Toast;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BasePresenter;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.dto.GameInfo;
import com.jalrolix.xemphim.util.AppPreferences;
import com.jalrolix.xemphim.util2.AuthUtils;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.jalrolix.xemphim.util2.NetworkUtils;

public class GamePresenterImpl extends BasePresenter<GameView> implements GamePresenter {
    public GamePresenterImpl(GameView mView) {
        super(mView);
    }

    @Override
    public void getData() {
        // Without a network the screen closes right away, with no message to the user.
        if (!NetworkUtils.isNetworkAvailable(getViewContext())) {
            mView.closeScreen();
            return;
        }
        // The request is sent only when an access token is stored. Otherwise login opens
        // (request 111), and GameActivity fetches again when it returns.
        if (AppPreferences.hasAccessToken(getViewContext())) {
            mView.showProgress();
            String bearer = AppPreferences.getBearerToken(getViewContext());
            ApiClient.getService().getGame(bearer).enqueue(new AuthCallback<GameInfo>() {
                @Override
                public void onResponse(GameInfo response) {
                    mView.hideProgress();
                    // A null body keeps the screen open with an empty WebView and only shows a
                    // no-data toast.
                    if (response == null) {
                        Toast.makeText(getViewContext(), R.string.no_data, Toast.LENGTH_SHORT).show();
                    } else {
                        Logger2.logDebugTagged("devlog", "url ==" + response.getUrlGame());
                        mView.loadGameUrl(response.getUrlGame());
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // The view is told about the error first; then progress hides, the message is
                    // shown as a toast and the screen closes.
                    mView.onRequestError(errorCode, errorMessage);
                    mView.hideProgress();
                    DialogUtils.showCenteredLongToast(getViewContext(), errorMessage);
                    mView.closeScreen();
                }
            });
        } else {
            AuthUtils.requireLogin(getViewContext(), null);
        }
    }
}
