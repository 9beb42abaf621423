/*
 * Checks the ExoPlayer-based player screen against the local BackendServer under Robolectric.
 * Setup runs the splash screen until the app has loaded its settings and recorded the server's URL
 * as the KPI log address. Tests then either open a detail screen and tap play, or start
 * ExoPlayerActivity directly from an intent. Every player screen built is collected so the
 * teardown can close it before the server stops. The await helper advances the main looper, and
 * with it ExoPlayer's clock, in 10 ms steps while polling; the other helpers find the started
 * player, wait for a ready stream whose uri holds a given text, read shown dialogs and list rows,
 * synthesize taps and query stored watch time over HTTP. Some tests also inspect the trace and KPI
 * reports the server collected.
 */
package com.jalrolix.xemphim.screen.filmdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.Screens;
import com.jalrolix.xemphim.network.dto.FilmDetail;
import com.jalrolix.xemphim.newdesign.screen.detail.trailer.TrailerFragment;
import com.jalrolix.xemphim.screen.filmdetail.activity.FilmDetailActivity;
import com.jalrolix.xemphim.screen.player.PlayMovieFragment;
import com.jalrolix.xemphim.screen.player.activity.ExoPlayerActivity;
import com.jalrolix.xemphim.screen.splash.SplashActivity;
import com.jalrolix.xemphim.util.AppPreferences;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * Films and trailers played in the ExoPlayer screen (ExoPlayerActivity, PlayMovieFragment,
 * PlayerController3, MediaControllerView, MediaPlayerWrapper), mostly opened from the detail
 * screen, against the backend stand-in; with the trace and the KPI playback logs they send.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayFilmTest {

    private BackendServer server;
    /**
     * Set by playFromDetail; the watch-time test reads its fragment again after the player screen
     * closes.
     */
    private ActivityController<FilmDetailActivity> detail;
    /**
     * Every player screen built through show(), closed in the teardown.
     */
    private final List<ActivityController<ExoPlayerActivity>> players = new ArrayList<>();

    @Before
    public void startApp() throws Exception {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
        // the app's start loads the settings: their domain.kpi is where the KPI log goes
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granted before the splash screen is built, so the permissions are already in place when
        // its start runs.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // equals yields a Boolean, so await keeps polling while the stored KPI URL is not yet the
        // server's base URL.
        assertNotNull("no settings", await(() -> server.baseUrl().equals(
                AppPreferences.getKpilogUrl(RuntimeEnvironment.getApplication()))));
    }

    @After
    public void stopApp() {
        // closing a player screen stops its timers and its KPI log
        for (ActivityController<ExoPlayerActivity> player : players) {
            // A test may already have destroyed its player (the watch-time test does), so only
            // live screens are closed.
            if (!player.get().isDestroyed()) player.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Runs the main looper, moving its clock (ExoPlayer's too) 10 ms a step, until the value is
     * there (and not false): replies and media arrive on other threads.
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) return result;
        }
        return null;
    }

    /** Opens the film's detail screen and taps play. */
    private void playFromDetail(String filmId) throws InterruptedException {
        // Both group_id and id carry the same film id.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FilmDetailActivity.class)
                .putExtra("group_id", filmId).putExtra("id", filmId);
        // Kept as a controller so a later test step can read the detail again after the player
        // screen closes.
        detail = Robolectric.buildActivity(FilmDetailActivity.class, open).setup();
        FilmDetailFragment fragment = detail.get().getFragment();
        assertNotNull("no detail", await(() -> fragment.mFilmDetail));
        detail.get().findViewById(R.id.ivPlayMovie).performClick();
    }

    /** The player screen the app started last (its start also starts other screens), shown. */
    private ExoPlayerActivity startedPlayer() throws InterruptedException {
        // Reads the application's queue of started intents because the app also starts other
        // screens; intents for other activities are dropped until a player intent appears, and an
        // empty queue returns null so await polls again.
        Intent play = await(() -> {
            Intent next;
            do {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (next != null && !next.getComponent().getClassName().equals(ExoPlayerActivity.class.getName()));
            return next;
        });
        assertNotNull("the player was not started", play);
        return show(play);
    }

    private ExoPlayerActivity show(Intent play) {
        // Builds and shows the screen, then registers it for the teardown.
        ActivityController<ExoPlayerActivity> player = Robolectric.buildActivity(ExoPlayerActivity.class, play).setup();
        players.add(player);
        return player.get();
    }

    private static Intent playerIntent(String filmId) {
        // Starts the player directly from an intent, skipping the detail screen; the title extra
        // is a fixed label.
        return new Intent(RuntimeEnvironment.getApplication(), ExoPlayerActivity.class)
                .putExtra("group_id", filmId).putExtra("title", "A film");
    }

    private static PlayMovieFragment fragment(ExoPlayerActivity activity) {
        return (PlayMovieFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** The uri the player plays, once it is ready and the uri holds this text. */
    private static String playing(ExoPlayerActivity activity, String part) throws InterruptedException {
        return await(() -> {
            Player player = ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer();
            // Until a player is attached and STATE_READY, null keeps await waiting.
            if (player == null || player.getPlaybackState() != Player.STATE_READY) return null;
            String uri = player.getCurrentMediaItem().playbackProperties.uri.toString();
            // Requiring the text in the uri keeps a stream that was playing earlier, such as the
            // previous quality or episode, from ending the wait.
            return uri.contains(part) ? uri : null;
        });
    }

    private static Dialog shownDialog() throws InterruptedException {
        // Only a dialog that is currently showing counts; a dismissed latest dialog keeps the wait
        // going.
        return await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : null);
    }

    /** The texts of a list's rows, in order. */
    private static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // getChildCount counts only attached row views, so rows scrolled out of view are not
            // included.
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** A tap (down and up) at this time on the view. */
    private static void tap(View view, long time) {
        // Down at the given time and up 50 ms later, both at (5, 5) inside the view.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The watch time the stand-in keeps for the signed-in user, as a detail request reads it. */
    private long storedWatchTime(String filmId) {
        try {
            // The Authorization header is set to whatever AppPreferences.getBearerToken returns,
            // with nothing added here.
            HttpURLConnection get = (HttpURLConnection) new URL(server.baseUrl() + "playlist/get-detail?id=" + filmId).openConnection();
            get.setRequestProperty("Authorization", AppPreferences.getBearerToken(RuntimeEnvironment.getApplication()));
            try (InputStreamReader in = new InputStreamReader(get.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").get("current_time").getAsLong();
            }
        } catch (IOException e) {
            // Turned into an AssertionError so it can be called inside await's Supplier.
            throw new AssertionError(e);
        }
    }

    @Test
    public void aFreeFilmOpensInThePlayerWithItsStream() throws Exception {
        playFromDetail("101");
        assertEquals(server.baseUrl() + "hls/101/master.m3u8", playing(startedPlayer(), "/101/"));
    }

    @Test
    public void theQualityListShowsTheMasterPlaylistsQualitiesAndPlaysTheChosenOne() throws Exception {
        playFromDetail("101");
        ExoPlayerActivity activity = startedPlayer();
        assertNotNull(playing(activity, "/101/"));
        activity.findViewById(R.id.btnQuality).performClick();
        DialogFragment dialog = await(() -> (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag("qualityDialogFragment"));
        assertNotNull("no quality list", dialog);
        RecyclerView list = dialog.getView().findViewById(R.id.rvQuality);
        // The first row is the auto label and then the master playlist's three variants, so the
        // tap on index 2 chooses 480p.
        assertEquals(Arrays.asList(activity.getString(R.string.quality_auto), "360p", "480p", "720p"),
                await(() -> list.getChildCount() == 4 ? texts(list, R.id.tvTitle) : null));
        list.getChildAt(2).performClick();
        assertEquals(server.baseUrl() + "hls/101/480/index.m3u8", playing(activity, "/480/"));
    }

    @Test
    public void choosingAnEpisodeLoadsItsStream() throws Exception {
        playFromDetail("102");
        ExoPlayerActivity activity = startedPlayer();
        // The series' first episode, 1021, plays first.
        assertNotNull(playing(activity, "/1021/"));
        activity.findViewById(R.id.btnEpisode).performClick();
        androidx.fragment.app.DialogFragment parts = await(() -> (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("partDialogFragment"));
        assertNotNull("no episode list", parts);
        RecyclerView list = await(() -> parts.getView() == null ? null
                : ((SuperRecyclerView) parts.getView().findViewById(R.id.part_recycler_view)).getRecyclerView());
        // Three rows, one for each episode; the second row's title is checked before it is tapped.
        assertNotNull("no episodes shown", await(() -> list.getChildCount() == 3));
        assertEquals("Night Market - Episode 2", texts(list, R.id.item_film_title_tv).get(1));
        list.getChildAt(1).performClick();
        assertEquals(server.baseUrl() + "hls/1022/master.m3u8", playing(activity, "/1022/"));
    }

    @Test
    public void theNextEpisodeButtonPlaysTheNextEpisode() throws Exception {
        playFromDetail("102");
        ExoPlayerActivity activity = startedPlayer();
        assertNotNull(playing(activity, "/1021/"));
        activity.findViewById(R.id.btnNextEpisode).performClick();
        assertEquals(server.baseUrl() + "hls/1022/master.m3u8", playing(activity, "/1022/"));
    }

    @Test
    public void theSeekButtonsAndADoubleTapMoveTenSeconds() throws Exception {
        playFromDetail("101");
        ExoPlayerActivity activity = startedPlayer();
        assertNotNull(playing(activity, "/101/"));
        Player player = ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer();
        // Playback is stopped so the position does not drift between the seeks and the exact
        // comparisons hold.
        player.setPlayWhenReady(false);
        long start = player.getCurrentPosition();
        activity.findViewById(R.id.icForward).performClick();
        assertEquals(start + 10_000, player.getCurrentPosition());
        activity.findViewById(R.id.icRewind).performClick();
        // The forward jump of 10_000 ms followed by the rewind returns to the starting position.
        assertEquals(start, player.getCurrentPosition());
        // a double tap on the forward side is committed half a second after the last one
        View forward = activity.findViewById(R.id.btnFoward);
        long now = SystemClock.uptimeMillis();
        // Two taps 100 ms apart on the forward area; await then advances the clock past the
        // half-second delay until the seek lands at start + 10_000.
        tap(forward, now);
        tap(forward, now + 100);
        assertNotNull("no double-tap seek", await(() -> player.getCurrentPosition() == start + 10_000));
    }

    @Test
    public void pausingStoresTheWatchTimeThatTheDetailThenShows() throws Exception {
        Screens.signIn("0912000001", "secret1");
        playFromDetail("101");
        ExoPlayerActivity activity = startedPlayer();
        PlayMovieFragment fragment = fragment(activity);
        // Waits for at least 3 s of playback so the stored time is not zero.
        assertNotNull(await(() -> fragment.player.getCurrentPositionSeconds() >= 3));
        long watched = fragment.player.getCurrentPositionSeconds();
        ActivityController<ExoPlayerActivity> screen = players.get(0);
        screen.pause();
        assertNotNull("watch time not stored", await(() -> storedWatchTime("101") == watched));
        // the player screen closes: the detail reloads and holds the stored time
        FilmDetail before = detail.get().getFragment().mFilmDetail;
        // Closing the player screen is what makes the detail reload.
        screen.stop().destroy();
        FilmDetail after = await(() -> detail.get().getFragment().mFilmDetail != before
                ? detail.get().getFragment().mFilmDetail : null);
        assertNotNull("detail not reloaded", after);
        // The reloaded detail shows the same seconds the player had when it paused.
        assertEquals(watched, after.getCurrentTime());
    }

    @Test
    public void theDetailsTrailerPlays() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FilmDetailActivity.class).putExtra("group_id", "101");
        FilmDetailFragment detail = Robolectric.buildActivity(FilmDetailActivity.class, open).setup().get().getFragment();
        // A second tab exists only after the detail has loaded; index 1 is the one the trailer
        // list is expected on.
        assertNotNull("no tabs", await(() -> detail.mFilmDetail != null && detail.tabLayout.getTabCount() > 1));
        detail.viewPager.setCurrentItem(1, false);
        TrailerFragment trailers = await(() -> {
            for (Fragment f : detail.getChildFragmentManager().getFragments()) {
                if (f instanceof TrailerFragment && f.getView() != null) return (TrailerFragment) f;
            }
            return null;
        });
        RecyclerView list = trailers.getView().findViewById(R.id.rvRelatedMovie);
        // The list is measured and laid out by hand, 1080 px wide with unbounded height, so its
        // first row is bound and findViewHolderForAdapterPosition(0) returns a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivPlay).performClick();
        // Trailer streams are served under a path starting with t, here hls/t9101.
        assertEquals(server.baseUrl() + "hls/t9101/master.m3u8", playing(startedPlayer(), "/t9101/"));
    }

    @Test
    public void playingSendsTheTraceKpi() throws Exception {
        Screens.signIn("0912000001", "secret1");
        playFromDetail("101");
        ExoPlayerActivity activity = startedPlayer();
        // The first trace report the server received, as a map of its fields.
        Map<String, String> trace = await(() -> server.traceReports().isEmpty() ? null : server.traceReports().get(0));
        assertNotNull("no trace sent", trace);
        assertEquals("101", trace.get("video_id"));
        // The report's trace_key must match the key held by the fragment's player.
        assertEquals(fragment(activity).player.getTraceKpi().getTraceKey(), trace.get("trace_key"));
        assertTrue(Integer.parseInt(trace.get("duration_watch")) > 0);
    }

    @Test
    public void playingAFilmSendsKpiReportsOfItThatTheStandInDecrypts() throws Exception {
        // The server's KPI loop time is set to 1 before the film starts playing.
        server.setKpiLoopTime(1);
        Screens.signIn("0912000001", "secret1");
        playFromDetail("101");
        ExoPlayerActivity activity = startedPlayer();
        PlayMovieFragment fragment = fragment(activity);
        assertNotNull(await(() -> fragment.player.getCurrentPositionSeconds() >= 2));
        // the user pauses: the next report counts it
        fragment.player.controller.pauseButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        JsonObject report = await(() -> {
            List<BackendServer.KpiReport> reports = server.kpiReports();
            JsonObject last = reports.isEmpty() ? null : reports.get(reports.size() - 1).data;
            // Earlier reports with a pauseCount of 0 keep await waiting until a later report
            // counts the pause.
            return last != null && last.get("pauseCount").getAsInt() == 1 ? last : null;
        });
        assertNotNull("no report of the pause", report);
        JsonObject media = report.getAsJsonObject("mediaInfos");
        assertEquals("101", media.get("mediaID").getAsString());
        assertEquals("River of Stars", media.get("mediaName").getAsString());
        assertEquals("FILM", media.get("mediaCategory").getAsString());
        // 24 seconds, the media's duration as the report states it.
        assertEquals(24, media.get("mediaDuration").getAsInt());
        // streamUrl arrives Base64-encoded and is decoded as UTF-8 before being compared with the
        // master playlist URL.
        assertEquals(server.baseUrl() + "hls/101/master.m3u8", new String(
                Base64.getDecoder().decode(media.get("streamUrl").getAsString()), StandardCharsets.UTF_8));
        assertTrue(report.get("currentPosition").getAsLong() >= 2);
    }

    @Test
    public void aPaidFilmAsksToBuyAndDoesNotPlay() throws Exception {
        Screens.signIn("0912000001", "secret1");
        ExoPlayerActivity activity = show(playerIntent("103"));
        // A signed-in user opening film 103 gets a dialog instead of playback.
        Dialog ask = shownDialog();
        assertNotNull("no purchase dialog", ask);
        assertEquals(activity.getString(R.string.confirm_need_to_buy),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // No player is ever attached to the view.
        assertNull(((PlayerView) activity.findViewById(R.id.player_view)).getPlayer());
    }

    @Test
    public void anExpiredSessionIsRefreshedAndTheFilmPlays() throws Exception {
        Screens.signIn("0912000001", "secret1");
        // The session's access token is expired before the screen opens; the test expects the app
        // to refresh it and still play the stream.
        server.expireAccessTokens();
        assertEquals(server.baseUrl() + "hls/101/master.m3u8", playing(show(playerIntent("101")), "/101/"));
    }

    @Test
    public void aFilmThatCannotBeLoadedShowsTheMessageAndCloses() throws Exception {
        // Film 999 is not on the server, so loading fails and an error dialog appears.
        ExoPlayerActivity activity = show(playerIntent("999"));
        Dialog error = shownDialog();
        assertNotNull("no message", error);
        assertEquals("This film does not exist", ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) error).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper runs the click's posted work before the check that the screen is finishing.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
