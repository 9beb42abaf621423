/*
 * Shows a web game inside a WebView. onPrepareLayout wires the back button and asks the presenter
 * for data. The presenter fetches the game info and calls back either loadGameUrl with the URL or
 * closeScreen on failure, showing a progress dialog around the request. loadGameUrl locks the
 * orientation from a stored preference, enables scripting and keeps all navigation inside the
 * WebView. A successful result for request 111 repeats the fetch.
 */
package com.jalrolix.xemphim.screen.game;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import butterknife.BindView;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseActivity;
import com.jalrolix.xemphim.util.AppPreferences;
import com.jalrolix.xemphim.util2.DialogUtils;

public class GameActivity extends BaseActivity<GamePresenter> implements GameView {

    @BindView(R.id.game_layout)
    WebView mWebView;

    @BindView(R.id.ic_back_game)
    ImageButton imgBack;

    @Override
    public void onPrepareLayout() {

        // The back button only finishes the activity; the WebView's own page history is not
        // consulted.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadGameData();
    }

    private void loadGameData() {
        getPresenter().getData();
    }

    @Override
    public GamePresenter onCreatePresenter() {
        return new GamePresenterImpl(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_home;
    }

    @Override
    public void showProgress() {
        DialogUtils.showProgressDialog(this);
    }

    @Override
    public void hideProgress() {
        DialogUtils.dismissProgressDialog(this);
    }

    @Override
    public void loadGameUrl(String url) {
        // The orientation is locked to landscape or portrait from the stored preference before the
        // page loads, so the game does not follow device rotation.
        if (AppPreferences.isGameLandscape(getViewContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Javascript
        mWebView.getSettings().setJavaScriptEnabled(true);
        // JavaScript and DOM storage are enabled together so pages that run scripts and use web
        // storage work.
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new GameWebViewClient());

        mWebView.loadUrl(url);
    }

    private class GameWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Every navigated URL is loaded into this same WebView and true is returned, so links
            // stay on the game screen instead of opening another app.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, and so are request codes other than 111; an OK
        // result for 111 fetches the game again.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 111:
                loadGameData();
                break;
        }
    }

    @Override
    public void closeScreen() {
        finish();
    }
}
