/*
 * Host activity that keeps the screen on and adds an AlticastPlayMovieFragment to frame_layout.
 * The fragment is built from the intent's group_id, title, cover_image_url, id, alias and
 * FROM_HISTORY extras, and key events are forwarded to its control view. Unlike ExoPlayerActivity,
 * it has no trailer path and no pairing button, and on destroy it only sends the
 * HOME_RELOAD_ACTION broadcast.
 */
package com.jalrolix.xemphim.screen.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.screen.common.BaseCommonPresenter;
import com.jalrolix.xemphim.screen.player.AlticastPlayMovieFragment;

public class PlayerActivity extends BaseCommonPresenter<PlayerPresenter> implements PlayerView2 {

    private AlticastPlayMovieFragment movieFragment;

    public enum PlaybackSource { LOCAL, REMOTE }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_detail;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The control view receives every key first. Returning false while the fragment, its
        // controller or the control view is missing keeps the event from the window and from the
        // activity's key callbacks.
        if (movieFragment != null && movieFragment.playerController != null
                && movieFragment.playerController.controlView != null) {
            movieFragment.playerController.controlView.dispatchKeyEvent(event);
        } else {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        String groupId = getIntent().getStringExtra("group_id");
        String title = getIntent().getStringExtra("title");
        String coverImage = getIntent().getStringExtra("cover_image_url");
        String id = getIntent().getStringExtra("id");
        // Alias and history flag are passed straight through: missing string extras arrive as
        // null, and a missing FROM_HISTORY arrives as false.
        addMovieFragment(groupId, title, coverImage, id, getIntent().getStringExtra("alias"),
                getIntent().getBooleanExtra("FROM_HISTORY", false));
        Logger2.logDebugTagged("devuser", "PlayerActivity" +
                "    filmId===" + groupId + "   partId===" + id);
    }

    @Override
    protected void onDestroy() {
        // The broadcast goes out after super.onDestroy each time this screen closes.
        super.onDestroy();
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
        movieFragment = AlticastPlayMovieFragment.newInstance(groupId, title, coverImage, id, alias,
                createFromHistory);
        transaction.add(R.id.frame_layout, movieFragment);
        transaction.commit();
    }


}
