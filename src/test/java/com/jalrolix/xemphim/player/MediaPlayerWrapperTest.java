/*
 * Starts a BackendServer, builds MediaPlayerWrapper on a Robolectric activity with new PlayerView,
 * TextureView and AspectRatioFrameLayout instances, and points it at the server's HLS master
 * playlist. Every playback state the wrapper reports is recorded. The main looper is spun until
 * STATE_READY appears or 20 seconds pass. The test then checks that the duration is positive and
 * releases the player, and the server is stopped in finally even when an assertion fails.
 */
package com.jalrolix.xemphim.player;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.view.TextureView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/** The app's ExoPlayer wrapper, built as PlayerController3 builds it, playing the stand-in's HLS. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaPlayerWrapperTest {

    @Test
    public void loadsHlsStreamAndReachesReady() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // The stream address is built from baseUrl, so it follows whichever port the server
            // took.
            MediaPlayerWrapper player = new MediaPlayerWrapper(activity, activity.getApplicationContext(), null,
                    new PlayerView(activity), Uri.parse(server.baseUrl() + "hls/1021/master.m3u8"),
                    new TextureView(activity), new AspectRatioFrameLayout(activity), null);
            // A copy-on-write list, since the listener may add states on another thread than the
            // loop that reads them.
            List<Integer> states = new CopyOnWriteArrayList<>();
            player.addStateListener(new MediaPlayerWrapper.StateListener() {
                @Override
                public void onStateChanged(boolean playWhenReady, int playbackState) {
                    states.add(playbackState);
                }

                @Override
                public void onPlayerError2(Exception error) {
                    // Any player error is rethrown as an AssertionError carrying it.
                    throw new AssertionError(error);
                }
            });
            // Playlists and segments load on ExoPlayer's threads; its clock moves with the looper's.
            for (long end = System.currentTimeMillis() + 20_000;
                 !states.contains(Player.STATE_READY) && System.currentTimeMillis() < end; Thread.sleep(10)) {
                // Each pass advances the main looper by 10 ms and then sleeps 10 ms, so loader
                // threads get real time while looper-posted work still runs.
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            }
            assertTrue("states " + states, states.contains(Player.STATE_READY));
            // A positive duration shows the playlist's segments were read.
            assertTrue(player.getDuration() > 0);
            player.release();
        } finally {
            server.stop();
        }
    }
}
