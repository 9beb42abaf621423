package com.jalrolix.xemphim.screen.filmdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.dto.AuthenData;
import com.jalrolix.xemphim.network.dto.FilmDetail;
import com.jalrolix.xemphim.screen.filmdetail.activity.FilmDetailActivity;
import com.jalrolix.xemphim.newdesign.screen.detail.trailer.TrailerFragment;
import com.jalrolix.xemphim.screen.player.PlayMovieFragment;
import com.jalrolix.xemphim.screen.splash.SplashActivity;
import com.jalrolix.xemphim.screen.player.activity.ExoPlayerActivity;
import com.jalrolix.xemphim.util.AppPreferences;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
import java.util.concurrent.atomic.AtomicReference;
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

/** Playing films from the detail screen in the ExoPlayer screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayFilmTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
        // the app's start loads the settings, whose domain.kpi the player's KPI log sends to
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNotNull("no settings", await(() -> server.baseUrl().equals(
                AppPreferences.getKpilogUrl(RuntimeEnvironment.getApplication()))));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper, moving its clock 10 ms a step (ExoPlayer's clock), until the value is
     * there: replies and media arrive on other threads.
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) return result;
        }
        return null;
    }

    /** Signs in as the app's login does and keeps the tokens where the app reads them. */
    private void signIn() throws InterruptedException {
        AtomicReference<AuthenData> login = new AtomicReference<>();
        ApiClient.getService().authorize(null, "login", null, "0912000001", "secret1", null, null, null, null,
                "Android", "device-1").enqueue(new AuthCallback<AuthenData>() {
            @Override
            public void onResponse(AuthenData data) {
                login.set(data);
            }

            @Override
            public void onError(String code, String message) {
            }
        });
        AuthenData data = await(login::get);
        AppPreferences.saveLoginInfo(RuntimeEnvironment.getApplication(), data.getAccessToken(), data.getRefressToken(),
                data.getFullName(), data.getUserId(), data.getMsisdn(), data.getExpiredTime(),
                data.getNeedShowMapAccount(), data.getIsUpdateAPP(), data.getIsForceUpdateAPP(), data.getAliasMsisdn());
    }

    /** The watch time the stand-in keeps for the signed-in user (read as the detail reads it). */
    private long storedWatchTime(String filmId) {
        try {
            HttpURLConnection get = (HttpURLConnection) new URL(server.baseUrl() + "playlist/get-detail?id=" + filmId).openConnection();
            get.setRequestProperty("Authorization", AppPreferences.getBearerToken(RuntimeEnvironment.getApplication()));
            try (InputStreamReader in = new InputStreamReader(get.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").get("current_time").getAsLong();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private ActivityController<FilmDetailActivity> detail;

    /** Opens the film's detail screen and taps play: the intent the detail starts. */
    private Intent playFromDetail(String filmId) throws InterruptedException {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FilmDetailActivity.class)
                .putExtra("group_id", filmId).putExtra("id", filmId);
        detail = Robolectric.buildActivity(FilmDetailActivity.class, open).setup();
        FilmDetailFragment fragment = detail.get().getFragment();
        assertNotNull("no detail", await(() -> fragment.mFilmDetail));
        detail.get().findViewById(R.id.ivPlayMovie).performClick();
        return playerStarted();
    }

    /** The intent that started the player screen (the app's start also starts its next screens). */
    private static Intent playerStarted() throws InterruptedException {
        Intent play = await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (next != null && !next.getComponent().getClassName().equals(ExoPlayerActivity.class.getName())) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return next;
        });
        assertNotNull("the player was not started", play);
        return play;
    }

    /** The uri the player plays once it is ready, or null. */
    private static String readyUri(ExoPlayerActivity activity) {
        Player player = ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer();
        if (player == null || player.getPlaybackState() != Player.STATE_READY) return null;
        return player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    /** The player screen opened from the detail's play button, playing once its stream is ready. */
    private ExoPlayerActivity openPlayer(String filmId, String videoId) throws InterruptedException {
        playerScreen = Robolectric.buildActivity(ExoPlayerActivity.class, playFromDetail(filmId)).setup();
        assertEquals(server.baseUrl() + "hls/" + videoId + "/master.m3u8", await(() -> readyUri(playerScreen.get())));
        return playerScreen.get();
    }

    private ActivityController<ExoPlayerActivity> playerScreen;

    /** The texts of a list's rows, in order. */
    private static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void qualityListShowsTheMasterPlaylistsQualities() throws Exception {
        signIn();
        ExoPlayerActivity activity = openPlayer("101", "101");
        activity.findViewById(R.id.btnQuality).performClick();
        DialogFragment dialog = await(() -> (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag("qualityDialogFragment"));
        assertNotNull("no quality list", dialog);
        RecyclerView list = dialog.getView().findViewById(R.id.rvQuality);
        assertEquals(Arrays.asList(activity.getString(R.string.quality_auto), "360p", "480p", "720p"),
                await(() -> list.getChildCount() == 4 ? texts(list, R.id.tvTitle) : null));
    }

    @Test
    public void choosingAnEpisodeLoadsItsStream() throws Exception {
        signIn();
        ExoPlayerActivity activity = openPlayer("102", "1021");
        activity.findViewById(R.id.btnEpisode).performClick();
        androidx.fragment.app.DialogFragment parts = await(() -> (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("partDialogFragment"));
        assertNotNull("no episode list", parts);
        RecyclerView list = await(() -> parts.getView() == null ? null
                : ((SuperRecyclerView) parts.getView().findViewById(R.id.part_recycler_view)).getRecyclerView());
        assertNotNull("no episodes shown", await(() -> list.getChildCount() == 3));
        assertEquals("Night Market - Episode 2", texts(list, R.id.item_film_title_tv).get(1));
        list.getChildAt(1).performClick();
        assertEquals(server.baseUrl() + "hls/1022/master.m3u8", await(() -> {
            String uri = readyUri(activity);
            return uri != null && uri.contains("1022") ? uri : null;
        }));
    }

    @Test
    public void pausingStoresTheWatchTimeThatTheDetailThenShows() throws Exception {
        signIn();
        ExoPlayerActivity activity = openPlayer("101", "101");
        PlayMovieFragment fragment = (PlayMovieFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.frame_layout);
        assertNotNull(await(() -> fragment.player.getCurrentPositionSeconds() >= 3));
        long watched = fragment.player.getCurrentPositionSeconds();
        playerScreen.pause();
        // the player screen closes: the detail reloads and holds the time the stand-in stored
        FilmDetail before = detail.get().getFragment().mFilmDetail;
        assertNotNull("watch time not stored", await(() -> storedWatchTime("101") == watched));
        playerScreen.stop().destroy();
        FilmDetail after = await(() -> detail.get().getFragment().mFilmDetail != before
                ? detail.get().getFragment().mFilmDetail : null);
        assertNotNull("detail not reloaded", after);
        assertEquals(watched, after.getCurrentTime());
    }

    @Test
    public void theDetailsTrailerPlays() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FilmDetailActivity.class).putExtra("group_id", "101");
        FilmDetailFragment detail = Robolectric.buildActivity(FilmDetailActivity.class, open).setup().get().getFragment();
        assertNotNull("no tabs", await(() -> detail.mFilmDetail != null && detail.tabLayout.getTabCount() > 1));
        detail.viewPager.setCurrentItem(1, false);
        TrailerFragment trailers = await(() -> {
            for (Fragment f : detail.getChildFragmentManager().getFragments()) {
                if (f instanceof TrailerFragment && f.getView() != null) return (TrailerFragment) f;
            }
            return null;
        });
        RecyclerView list = trailers.getView().findViewById(R.id.rvRelatedMovie);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivPlay).performClick();
        ExoPlayerActivity activity = Robolectric.buildActivity(ExoPlayerActivity.class, playerStarted()).setup().get();
        assertEquals(server.baseUrl() + "hls/t9101/master.m3u8", await(() -> readyUri(activity)));
    }

    @Test
    public void playingAFilmSendsKpiReportsOfItThatTheStandInDecrypts() throws Exception {
        server.setKpiLoopTime(1);
        signIn();
        ExoPlayerActivity activity = openPlayer("101", "101");
        PlayMovieFragment fragment = (PlayMovieFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.frame_layout);
        assertNotNull(await(() -> fragment.player.getCurrentPositionSeconds() >= 2));
        // the user pauses: the next report counts it
        fragment.player.controller.pauseButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        JsonObject report = await(() -> {
            List<BackendServer.KpiReport> reports = server.kpiReports();
            JsonObject last = reports.isEmpty() ? null : reports.get(reports.size() - 1).data;
            return last != null && last.get("pauseCount").getAsInt() == 1 ? last : null;
        });
        assertNotNull("no report of the pause", report);
        JsonObject media = report.getAsJsonObject("mediaInfos");
        assertEquals("101", media.get("mediaID").getAsString());
        assertEquals("River of Stars", media.get("mediaName").getAsString());
        assertEquals("FILM", media.get("mediaCategory").getAsString());
        assertEquals(24, media.get("mediaDuration").getAsInt());
        assertEquals(server.baseUrl() + "hls/101/master.m3u8", new String(
                Base64.getDecoder().decode(media.get("streamUrl").getAsString()), StandardCharsets.UTF_8));
        assertTrue(report.get("currentPosition").getAsLong() >= 2);
    }

    @Test
    public void playingSendsTheTraceEveryTenSeconds() throws Exception {
        signIn();
        ExoPlayerActivity activity = openPlayer("101", "101");
        PlayMovieFragment fragment = (PlayMovieFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.frame_layout);
        Map<String, String> trace = await(() -> server.traceReports().isEmpty() ? null : server.traceReports().get(0));
        assertNotNull("no trace sent", trace);
        assertEquals("101", trace.get("video_id"));
        assertEquals(fragment.player.getTraceKpi().getTraceKey(), trace.get("trace_key"));
        assertTrue(Integer.parseInt(trace.get("duration_watch")) > 0);
    }

    @Test
    public void aPaidFilmAsksToBuyAndDoesNotPlay() throws Exception {
        signIn();
        Intent play = new Intent(RuntimeEnvironment.getApplication(), ExoPlayerActivity.class)
                .putExtra("group_id", "103").putExtra("title", "The Long Road");
        ExoPlayerActivity activity = Robolectric.buildActivity(ExoPlayerActivity.class, play).setup().get();
        Dialog ask = await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        assertNotNull("no purchase dialog", ask);
        assertEquals(activity.getString(R.string.confirm_need_to_buy),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        assertEquals(null, ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer());
    }

    @Test
    public void theNextEpisodeButtonPlaysTheNextEpisode() throws Exception {
        signIn();
        ExoPlayerActivity activity = openPlayer("102", "1021");
        activity.findViewById(R.id.btnNextEpisode).performClick();
        assertEquals(server.baseUrl() + "hls/1022/master.m3u8", await(() -> {
            String uri = readyUri(activity);
            return uri != null && uri.contains("1022") ? uri : null;
        }));
    }

    /** A tap (down and up) at this time on the view. */
    private static void tap(View view, long time) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void theSeekButtonsAndADoubleTapMoveTenSeconds() throws Exception {
        signIn();
        ExoPlayerActivity activity = openPlayer("101", "101");
        Player player = ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer();
        player.setPlayWhenReady(false);
        long start = player.getCurrentPosition();
        activity.findViewById(R.id.icForward).performClick();
        assertEquals(start + 10_000, player.getCurrentPosition());
        activity.findViewById(R.id.icRewind).performClick();
        assertEquals(start, player.getCurrentPosition());
        // a double tap on the right half, committed half a second after the last one
        View forward = activity.findViewById(R.id.btnFoward);
        long now = SystemClock.uptimeMillis();
        tap(forward, now);
        tap(forward, now + 100);
        assertNotNull("no double-tap seek", await(() -> player.getCurrentPosition() == start + 10_000));
    }

    @Test
    public void freeFilmOpensInThePlayerWithItsStream() throws Exception {
        signIn();
        Intent play = playFromDetail("101");
        ExoPlayerActivity activity = Robolectric.buildActivity(ExoPlayerActivity.class, play).setup().get();
        String uri = await(() -> readyUri(activity));
        assertEquals(server.baseUrl() + "hls/101/master.m3u8", uri);
    }
}
