/*
 * Drives the pairing screens under Robolectric against a PairingTv client that connects to the
 * app's PairSocketServer at ProtocolConfig.getLocalIp(). pairFromDetailScreen is the shared setup:
 * it opens FilmDetailActivity, presses pair, creates PairService by hand, connects the TV, taps
 * its row in PairScanDialog and waits for PairManager to report current info. Tests then hand a
 * FilmPlayInfo to PairManager and check the panel and what the TV received. Every activity opened
 * is kept, so closeAll can destroy them newest first, close the TV and reset the shared singletons
 * that would otherwise carry state into the next test.
 */
package com.jalrolix.xemphim.pair.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.protocol.ProtocolConfig;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.dto.AuthenData;
import com.jalrolix.xemphim.network.dto.FilmDetail;
import com.jalrolix.xemphim.network.dto.PartOfFilm;
import com.jalrolix.xemphim.pair.service.PairService;
import com.jalrolix.xemphim.pairing.FilmPlayInfo;
import com.jalrolix.xemphim.pairing.PairManager;
import com.jalrolix.xemphim.pairing.PairTimeoutTimer;
import com.jalrolix.xemphim.pairing.server.PairSocketServer;
import com.jalrolix.xemphim.screen.filmdetail.activity.FilmDetailActivity;
import com.jalrolix.xemphim.util.AppPreferences;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import tv.PairingTv;

/**
 * The pairing screens with the stand-in TV (stubs/tv): the detail screen's pair button, the scan
 * dialog's list, the remote panel (PairFragment in the detail screen's pair_controller) and the
 * episode picker.
 */
@RunWith(RobolectricTestRunner.class)
public class PairScreensTest {
    /**
     * Ten seconds, used for await, for the TV's connection and for most message waits.
     */
    private static final long WAIT = 10_000;

    private final Application app = RuntimeEnvironment.getApplication();
    private final PairManager pairManager = PairManager.getInstance();
    /**
     * Controllers in opening order; closeAll walks it backwards.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private FilmDetailActivity detail;
    private PairingTv tv;
    private BackendServer backend;

    @After
    public void closeAll() throws Exception {
        // Screens opened later, such as the scan dialog or the episode picker, are torn down
        // before the detail screen that opened them.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        if (tv != null) {
            tv.closeBlocking();
        }
        // PairManager, PairTimeoutTimer and PairSocketServer are process-wide instances, so their
        // service, timer and paired device are cleared here.
        pairManager.stopPairService(app);
        PairTimeoutTimer.getInstance().stop();
        PairSocketServer.getInstance().setPairedDevice(null);
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void tvIsListedInTheScanDialogAndChoosingItPairs() throws Exception {
        PairScanDialog dialog = pairFromDetailScreen();

        // The TV's awaited message must carry the phone's own local IP under the "ip" key.
        assertEquals(ProtocolConfig.getLocalIp(), tv.awaitMessage(1, null, WAIT).getString("ip"));
        assertTrue(PairSocketServer.getInstance().getPairedDevice().isConnected());
        // Pairing leaves current info present (pairFromDetailScreen waited for it) but empty,
        // because no film has been sent yet.
        assertTrue(pairManager.getCurrentInfo().isEmpty());
        // Back must close the dialog once pairing is done.
        dialog.onBackPressed();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void panelPlaysPausesAndSeeksOnTheTvAndShowsItsPosition() throws Exception {
        pairFromDetailScreen();
        // Without a DRM id the film is accepted: the panel shows and the TV receives the stream
        // URL.
        sendFilm(null);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pair_controller).getVisibility());
        assertEquals("http://127.0.0.1/101.m3u8", await(() -> tv.getUrl()));
        await(() -> pairManager.getPairUi().playState == 1);
        // the info carries no film detail, so there is nothing to share
        detail.findViewById(R.id.icShare).performClick();
        // Runs whatever the click posted, so a crash there would surface in this test.
        shadowOf(Looper.getMainLooper()).idle();

        // Real time for the TV to advance its position before the pause, so the progress checked
        // below is above zero.
        Thread.sleep(1500);
        // While the TV plays, the play button pauses it; the bar then shows exactly the TV's
        // position.
        detail.findViewById(R.id.icFPlay).performClick();
        SeekBar bar = detail.findViewById(R.id.mediacontroller_progress);
        await(() -> bar.getProgress() > 0);
        assertFalse(tv.isPlaying());
        assertEquals(tv.position(), bar.getProgress());

        bar.setProgress(120);
        // setProgress alone does not seek; the seek is sent when the listener's stop-tracking
        // callback runs, here called directly with the bar at 120.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        await(() -> tv.position() == 120);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        detail.findViewById(R.id.icFForward).performClick();
        // Forward from 120 lands on 150, so one forward step moves 30 seconds here, and the bar
        // follows the TV.
        await(() -> tv.position() == 150);
        assertEquals(150, bar.getProgress());

        // A second press of the same button resumes playback.
        detail.findViewById(R.id.icFPlay).performClick();
        await(() -> tv.isPlaying());
    }

    @Test
    public void drmFilmIsRefused() throws Exception {
        pairFromDetailScreen();
        sendFilm("drm-104");

        // The refusal is the newest dialog; its message must be the pair_drm_not_support string,
        // and its positive button dismisses it.
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.pair_drm_not_support),
                ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
        refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After the refusal the info is empty again, the panel is hidden, and no further message
        // of that kind reaches the TV within one second.
        assertTrue(pairManager.getCurrentInfo().isEmpty());
        assertEquals(View.GONE, detail.findViewById(R.id.pair_controller).getVisibility());
        assertNull(tv.awaitMessage(3, null, 1000));
    }

    @Test
    public void disconnectFromThePanelEndsTheSession() throws Exception {
        pairFromDetailScreen();
        sendFilm(null);
        await(() -> pairManager.getPairUi().playState == 1);

        // The cast icon asks for confirmation first; the positive button confirms the disconnect.
        detail.findViewById(R.id.icCast).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The TV must get a message and stop playing; current info becomes null, not merely empty
        // as after a DRM refusal.
        assertNotNull(tv.awaitMessage(2, null, WAIT));
        assertFalse(tv.isPlaying());
        assertNull(pairManager.getCurrentInfo());
        assertEquals(View.GONE, detail.findViewById(R.id.pair_controller).getVisibility());
    }

    @Test
    public void episodePickerSendsTheChosenEpisodeToTheTv() throws Exception {
        // This test alone needs the backend, for a real login and the series' detail.
        backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        AtomicReference<AuthenData> login = new AtomicReference<>();
        ApiClient.getService().authorize(null, "login", null, "0912000001", "secret1", null, null, null, null,
                "Android", "device-1").enqueue(into(login));
        // Only the access token is stored; getBearerToken builds the header from it for the detail
        // request.
        AppPreferences.saveAccessToken(app, await(login::get).getAccessToken());
        AtomicReference<FilmDetail> film = new AtomicReference<>();
        // Film 102 is asked without a video id or device id, so the reply describes the series
        // with its parts.
        ApiClient.getService().getDetailFilm(AppPreferences.getBearerToken(app), "102", null, null, "WEB_ANDROID", null)
                .enqueue(into(film));
        FilmDetail series = await(film::get);
        PartOfFilm first = series.getParts().get(0);

        pairFromDetailScreen();
        // What FilmDetailFragment.playFilmPairing sends for the series' first episode.
        pairManager.setCurrentInfo(new FilmPlayInfo(series, first.getName(), "102", first.getId(), first.getCoverImage(),
                first.getDuration(), "http://127.0.0.1/1021.m3u8", 0, null));
        await(() -> pairManager.getPairUi().playState == 1);

        // The episode button starts EposideActivity; row 1 is the second of the three parts
        // listed.
        detail.findViewById(R.id.icEsposide).performClick();
        EposideActivity episodes = open(startedActivity(EposideActivity.class));
        RecyclerView list = episodes.findViewById(R.id.rvPart);
        await(() -> list.findViewHolderForAdapterPosition(1)).itemView.performClick();
        assertEquals(3, list.getAdapter().getItemCount());

        // The picker closes itself after a choice, and the chosen episode 1022 becomes current and
        // reaches the TV in the stream URL.
        await(() -> episodes.isFinishing());
        assertEquals("1022", pairManager.getCurrentInfo().episode);
        assertNotNull(await(() -> tv.getUrl() != null && tv.getUrl().contains("1022") ? true : null));
        await(() -> pairManager.getPairUi().playState == 1);
    }

    /**
     * Signed in, the detail screen's pair button starts the pair service and opens the scan dialog;
     * the TV connects, shows up in the list and is chosen; returns once pairing has succeeded.
     */
    private PairScanDialog pairFromDetailScreen() throws Exception {
        // A placeholder token is written only when none exists, so the real token saved by the
        // episode test is kept.
        if (!AppPreferences.hasAccessToken(app)) {
            AppPreferences.saveAccessToken(app, "signed-in");
        }
        detail = open(new Intent(app, FilmDetailActivity.class));
        // The click is expected to start both PairService and PairScanDialog; each is taken from
        // the shadow application's queues.
        detail.onPairClicked();
        // The host's part: the OS creates the pair service the screen started before the dialog opens.
        Robolectric.buildService(PairService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The dialog must stay open until a TV is chosen.
        PairScanDialog dialog = open(startedActivity(PairScanDialog.class));
        assertFalse(dialog.isFinishing());

        tv = new PairingTv(ProtocolConfig.getLocalIp(), "Living room TV", true, 200);
        assertTrue(tv.connectWithin(WAIT));
        RecyclerView list = dialog.findViewById(R.id.rvClient);
        // The TV is expected as the first row, named as PairingTv was created.
        View row = await(() -> list.findViewHolderForAdapterPosition(0)).itemView;
        assertEquals("Living room TV", ((TextView) row.findViewById(R.id.tvClientName)).getText().toString());
        row.performClick();
        // Returns only once PairManager reports current info, which the tests take as pairing
        // having succeeded.
        await(() -> pairManager.hasCurrentInfo());
        return dialog;
    }

    /** A film to the panel, as FilmDetailFragment.playFilmPairing sends it (drmContentId as error). */
    private void sendFilm(String drmContentId) {
        // No FilmDetail and an empty episode, a 5400 duration and a fixed local URL; only the DRM
        // id varies between callers.
        pairManager.setCurrentInfo(new FilmPlayInfo(null, "River of Stars", "101", "", null, "5400",
                "http://127.0.0.1/101.m3u8", 0, drmContentId));
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component; the cast is unchecked because the caller
        // picks T.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start and resume; the controller is kept so closeAll can finish the
        // lifecycle.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The next activity the app asked to start that is of this class (others are skipped). */
    private Intent startedActivity(Class<?> type) {
        // Reads the application-wide start queue; intents for other classes are consumed and lost
        // to later calls.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        // fail throws, so the return below only satisfies the compiler.
        fail("not started: " + type.getSimpleName());
        return null;
    }

    /**
     * Same capture callback as elsewhere: stores data, fails the test on any error.
     */
    private static <T> AuthCallback<T> into(AtomicReference<T> result) {
        return new AuthCallback<T>() {
            @Override
            public void onResponse(T data) {
                result.set(data);
            }

            @Override
            public void onError(String code, String message) {
                fail(code + " " + message);
            }
        };
    }

    /**
     * Runs the main looper (the WebSocket threads post to it) until the value is there (not null,
     * not false).
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        // Each round advances the main looper by ten milliseconds of its clock, checks the value,
        // then sleeps ten real milliseconds so the socket threads can run.
        for (long end = System.currentTimeMillis() + WAIT; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            T v = value.get();
            // Boolean.FALSE counts as not ready, so predicates work too: await(() -> tv.position()
            // == 120) returns true only once the TV is at 120.
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
        }
        // A timeout fails the test here instead of returning null to the caller.
        fail("timed out");
        return null;
    }
}
