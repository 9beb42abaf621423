/*
 * Host activity that keeps the display on and puts one PlayMovieFragment into frame_layout. The
 * fragment is built for a catalog movie, or for a trailer URL when the IS_PLAY_TRAILER extra is
 * true. Key events go to the fragment's player controller before normal handling. On destroy, the
 * fragment's timers are cancelled and a HOME_RELOAD_ACTION broadcast is sent; the attached
 * PlayerPresenterImpl adds no behaviour.
 */
package com.jalrolix.xemphim.screen.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.screen.common.BaseCommonPresenter;
import com.jalrolix.xemphim.screen.player.PlayMovieFragment;

public class ExoPlayerActivity extends BaseCommonPresenter<PlayerPresenter> implements PlayerView2 {

    /**
     * Set in onCreate by whichever add method runs; key handling and onDestroy read it.
     */
    private PlayMovieFragment movieFragment;
    private View pairingButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_detail;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The controller gets every key first. While the fragment, its player or the controller is
        // missing, the method returns false without calling super, so neither the window's views
        // nor the activity's own key callbacks see the event.
        if (movieFragment != null && movieFragment.player != null && movieFragment.player.controller != null) {
            movieFragment.player.controller.dispatchKeyEvent(event);
        } else {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The movie path uses the group_id, id, alias and FROM_HISTORY extras. The trailer path
        // passes the id extra in the group id slot, along with URL_STREAM and PREVIEW_URL.
        if(!getIntent().getBooleanExtra("IS_PLAY_TRAILER", false)) {
            addMovieFragment(getIntent().getStringExtra("group_id"), getIntent().getStringExtra("title"), getIntent().getStringExtra("cover_image_url"), getIntent().getStringExtra("id"), getIntent().getStringExtra("alias"), getIntent().getBooleanExtra("FROM_HISTORY", false));
        }else {
            addTrailerFragment(getIntent().getStringExtra("id"), getIntent().getStringExtra("title"), getIntent().getStringExtra("cover_image_url"), getIntent().getStringExtra("URL_STREAM"),getIntent().getStringExtra("PREVIEW_URL"));
        }
        pairingButton = this.findViewById(R.id.btnPairing);
        // INVISIBLE hides the pairing button but keeps its space in the shared layout.
        pairingButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Timers are cancelled before super.onDestroy, so they stop before the fragment itself is
        // torn down.
        if (movieFragment != null) {
            movieFragment.cancelTimers();
        }
        super.onDestroy();
        // A HOME_RELOAD_ACTION broadcast goes out every time this player closes.
        Intent intent = new Intent("HOME_RELOAD_ACTION");
        getViewContext().sendBroadcast(intent);
    }

    @Override
    public PlayerPresenter onCreatePresenter() {
        return new PlayerPresenterImpl(this);
    }

    private void addMovieFragment(String groupId, String title, String coverImage, String id, String alias,
                                  boolean createFromHistory) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        movieFragment = PlayMovieFragment.newInstanceFromDetail(groupId, title, coverImage, id, alias,
                createFromHistory);
        transaction.add(R.id.frame_layout, movieFragment);
        transaction.commit();
    }
    private void addTrailerFragment(String groupId, String title, String coverImage, String url,String previewUrl) {
        Logger2.logDebugTagged("devuser", "ExoPlayerActivity addFragment");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        movieFragment = PlayMovieFragment.newInstanceFromUrl(groupId, title, coverImage, url,previewUrl);
        transaction.add(R.id.frame_layout, movieFragment);
        transaction.commit();
    }
}
