/*
 * Checks DRM film playback end to end under Robolectric. Each test opens a film's detail screen
 * against the local BackendServer, taps play, builds the PlayerActivity the detail starts, and
 * hands the video view a surface so AltiPlayer can start. The await helper advances the main
 * looper in 10 ms steps while polling, because replies and player state arrive asynchronously. The
 * built player screen is kept in a field so the teardown can close it before the server stops.
 * Assertions read both the fragment's playerController and AltiPlayer's static getters, and a
 * direct HTTP read of the film's detail checks the stored watch time.
 */
package com.jalrolix.xemphim.screen.filmdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alticast.media.AltiPlayer;
import com.google.gson.JsonParser;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.Screens;
import com.jalrolix.xemphim.media.alticast.VideoPlayback;
import com.jalrolix.xemphim.screen.filmdetail.activity.FilmDetailActivity;
import com.jalrolix.xemphim.screen.login.LoginActivity;
import com.jalrolix.xemphim.screen.player.AlticastPlayMovieFragment;
import com.jalrolix.xemphim.screen.player.activity.PlayerActivity;
import com.jalrolix.xemphim.util.AppPreferences;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

/** DRM films of the backend stand-in (104, and the series 109) played from their detail screen through the Alticast player and its stand-in SDK. */
@RunWith(RobolectricTestRunner.class)
public class PlayDrmFilmTest {

    private BackendServer server;
    /**
     * Set only by playFromDetail; it stays null when a test fails before a player screen is built,
     * which the teardown checks.
     */
    private ActivityController<PlayerActivity> playerScreen;

    @Before
    public void startServer() throws Exception {
        // Every test binds the same BackendServer.DEFAULT_PORT, so the previous test's server has
        // to be stopped in the teardown first.
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        // The finally block stops the server even when closing the player screen throws, so the
        // next test can still bind the port.
        try {
            // the player screen closes, which releases the SDK's player (its state outlives a test)
            if (playerScreen != null) playerScreen.pause().stop().destroy();
        } finally {
            if (server != null) server.stop();
        }
    }

    /** Runs the main looper, moving its clock 10 ms a step (the SDK's clock), until the value is there. */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        // Polls for up to 20 s of real time and sleeps 5 ms between polls so that other threads,
        // such as HTTP replies, can progress; on timeout it returns null, which callers turn into
        // a failed assertNotNull with a message.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            T result = value.get();
            // Boolean.FALSE counts as not ready, so a supplier can return a condition: while
            // isPlaying() is false the loop continues, and once it is true the non-null
            // Boolean.TRUE is returned.
            if (result != null && !Boolean.FALSE.equals(result)) return result;
        }
        return null;
    }

    /** Opens the film's detail screen, taps play and opens the screen the detail starts. */
    private PlayerActivity playFromDetail(String filmId) throws InterruptedException {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FilmDetailActivity.class).putExtra("group_id", filmId);
        FilmDetailActivity detail = Robolectric.buildActivity(FilmDetailActivity.class, open).setup().get();
        FilmDetailFragment fragment = detail.getFragment();
        // Waits until the detail reply has filled the fragment's mFilmDetail before tapping play.
        assertNotNull("no detail", await(() -> fragment.mFilmDetail));
        detail.findViewById(R.id.ivPlayMovie).performClick();
        // Polled because the player screen is started only after the tap's own work has run on the
        // looper.
        Intent play = await(() -> shadowOf(detail).getNextStartedActivity());
        assertNotNull("nothing started", play);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // Robolectric only records a started intent, so the player screen is built here from that
        // intent and kept in playerScreen for the teardown.
        playerScreen = Robolectric.buildActivity(PlayerActivity.class, play).setup();
        // the window system makes the video view's surface, as it does once the screen is shown
        VideoPlayback video = playerScreen.get().findViewById(R.id.playback);
        // A Surface over a SurfaceTexture gives the holder a real Surface object to return.
        Surface surface = new Surface(new SurfaceTexture(0));
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }
        };
        // The view registered its callbacks on the shadow's holder; calling surfaceCreated on each
        // with the replacement holder acts as the window would once the screen is shown.
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView) Shadow.extract(video)).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return playerScreen.get();
    }

    /**
     * The fragment in frame_layout, cast to AlticastPlayMovieFragment; a ClassCastException here
     * means another fragment type is shown.
     */
    private static AlticastPlayMovieFragment movie(PlayerActivity activity) {
        return (AlticastPlayMovieFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** The player screen of the film, playing. */
    private AlticastPlayMovieFragment playing(String filmId) throws InterruptedException {
        // Signed in first; the guest test calls playFromDetail directly and skips this step.
        Screens.signIn("0912000001", "secret1");
        AlticastPlayMovieFragment movie = movie(playFromDetail(filmId));
        // playerController may still be null right after the screen is built, so the null check
        // comes before isPlaying().
        assertNotNull("not playing", await(() -> movie.playerController != null && movie.playerController.isPlaying()));
        return movie;
    }

    /** Whether the player screen's video plays this stream. */
    private static boolean plays(PlayerActivity activity, String url) {
        VideoPlayback video = activity.findViewById(R.id.playback);
        // sourceUri is read by reflection from VideoPlayback; contains() lets callers pass the
        // full expected URL and still match.
        return video.isPlaying() && ReflectionHelpers.getField(video, "sourceUri").toString().contains(url);
    }

    /** The watch time the stand-in keeps for the signed-in user (read as the detail reads it). */
    private long storedWatchTime(String filmId) {
        try {
            // The same get-detail request the app makes, sent with the stored bearer token, so
            // current_time belongs to the signed-in user.
            HttpURLConnection get = (HttpURLConnection) new URL(server.baseUrl() + "playlist/get-detail?id=" + filmId).openConnection();
            get.setRequestProperty("Authorization", AppPreferences.getBearerToken(RuntimeEnvironment.getApplication()));
            try (InputStreamReader in = new InputStreamReader(get.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").get("current_time").getAsLong();
            }
        } catch (IOException e) {
            // Wrapped as an AssertionError so the method can be called inside await's Supplier,
            // which cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }

    @Test
    public void theDrmFilmOpensInThePlayerActivityAndPlaysItsStream() throws Exception {
        AlticastPlayMovieFragment movie = playing("104");
        assertTrue(plays(playerScreen.get(), server.baseUrl() + "hls/104/master.m3u8"));
        // The media's duration as AltiPlayer reports it, 24_000 ms.
        assertEquals(24_000, AltiPlayer.getDuration());
        long start = movie.playerController.getCurrentPosition();
        // Playback must advance at least 2000 ms from the first reading, driven by await's looper
        // steps.
        assertNotNull("the position does not move on", await(() -> movie.playerController.getCurrentPosition() >= start + 2000));
    }

    @Test
    public void pauseStopsThePlayerAndSeekMovesIt() throws Exception {
        AlticastPlayMovieFragment movie = playing("104");
        // A single ACTION_DOWN event is enough here to trigger the pause button.
        movie.playerController.controlView.pauseButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertNotNull("not paused", await(() -> !AltiPlayer.isPlaying()));
        long paused = movie.playerController.getCurrentPosition();
        // Two seconds of looper time pass, and the position must not change while paused.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(paused, movie.playerController.getCurrentPosition());

        playerScreen.get().findViewById(R.id.icForward).performClick();
        // Each seek moves by 10_000 ms and is read right after the click, so the jump has to
        // happen synchronously: paused + 10_000, then back to paused.
        assertEquals(paused + 10_000, AltiPlayer.getCurrentPosition());
        playerScreen.get().findViewById(R.id.icRewind).performClick();
        assertEquals(paused, AltiPlayer.getCurrentPosition());
    }

    @Test
    public void choosingAQualityPlaysItsVariantFromTheSamePosition() throws Exception {
        AlticastPlayMovieFragment movie = playing("104");
        PlayerActivity activity = playerScreen.get();
        // Waits for 2000 ms of playback so a later position check shows the variant did not
        // restart from zero.
        assertNotNull(await(() -> movie.playerController.getCurrentPosition() >= 2000));
        activity.findViewById(R.id.btnQuality).performClick();
        DialogFragment dialog = await(() -> (DialogFragment) activity.getFragmentManager().findFragmentByTag("qualityDialogFragment"));
        assertNotNull("no quality list", dialog);
        RecyclerView list = dialog.getView().findViewById(R.id.rvQuality);
        assertNotNull("no qualities shown", await(() -> list.getChildCount() == 4));
        long before = movie.playerController.getCurrentPosition();
        // The fourth of the four rows; the test expects it to play the hls/104/720/index.m3u8
        // variant.
        list.getChildAt(3).performClick();

        assertNotNull("720p not played", await(() -> plays(activity, server.baseUrl() + "hls/104/720/index.m3u8")));
        // After the switch the position must be at least what it was before the tap.
        assertTrue(AltiPlayer.getCurrentPosition() >= before);
    }

    @Test
    public void anEpisodeChosenFromTheEpisodeListPlays() throws Exception {
        // film 109: a DRM series of two episodes
        playing("109");
        PlayerActivity activity = playerScreen.get();
        activity.findViewById(R.id.btnEpisode).performClick();
        // The episode list is an androidx DialogFragment in the support fragment manager, unlike
        // the quality list, which is a platform DialogFragment found through getFragmentManager.
        androidx.fragment.app.DialogFragment parts = await(() -> (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("partDialogFragment"));
        assertNotNull("no episode list", parts);
        // The dialog's view is null until it is created, so that case maps to null and await keeps
        // waiting.
        RecyclerView list = await(() -> parts.getView() == null ? null
                : ((SuperRecyclerView) parts.getView().findViewById(R.id.part_recycler_view)).getRecyclerView());
        assertNotNull("no episodes shown", await(() -> list.getChildCount() == 2));
        assertEquals("Ferry Lights - Episode 2",
                ((TextView) list.getChildAt(1).findViewById(R.id.item_film_title_tv)).getText().toString());
        list.getChildAt(1).performClick();
        // the user leaves and comes back before episode 2's detail arrives
        playerScreen.pause().resume();

        assertNotNull("episode 2 not played", await(() -> plays(activity, server.baseUrl() + "hls/1092/master.m3u8")));
    }

    @Test
    public void whenAnEpisodeEndsTheNextOnePlays() throws Exception {
        playing("109");
        PlayerActivity activity = playerScreen.get();
        // Two 10 s forward jumps are expected to carry episode 1 to its end, after which episode
        // 2's stream should play on its own.
        activity.findViewById(R.id.icForward).performClick();
        activity.findViewById(R.id.icForward).performClick();
        assertNotNull("episode 2 not played", await(() -> plays(activity, server.baseUrl() + "hls/1092/master.m3u8")));
    }

    @Test
    public void leavingThePlayerSavesTheWatchTime() throws Exception {
        AlticastPlayMovieFragment movie = playing("104");
        // Waits for at least 3 s of playback so the saved value is not zero.
        assertNotNull(await(() -> movie.playerController.getPositionSeconds() >= 3));
        playerScreen.pause();
        // Read after the pause, and compared with the stored value for exact equality in seconds.
        long watched = movie.playerController.getPositionSeconds();
        assertNotNull("watch time not stored", await(() -> storedWatchTime("104") == watched));
    }

    @Test
    public void aGuestIsSentToLoginAndNothingPlays() throws Exception {
        // No sign-in here, so the detail's play starts the player screen as a guest.
        PlayerActivity activity = playFromDetail("104");
        Intent login = await(() -> shadowOf(activity).getNextStartedActivity());
        assertNotNull("login not opened", login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Two seconds of looper time give playback a chance to start before the check that nothing
        // plays.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(movie(activity).playerController.isPlaying());
    }
}
