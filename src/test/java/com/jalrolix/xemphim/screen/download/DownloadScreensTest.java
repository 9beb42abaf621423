/*
 * Runs the download flow against a BackendServer, with storage permissions granted and a user
 * signed in. setUp loads the stored list through DownloadListTask and removes every entry, so each
 * test starts with no downloads. downloadFromDetail taps the detail screen's download button,
 * starts DownloadService from the intent the manager requested, keeps its foreground notification
 * and waits until the manager reports the film downloaded. openList opens DownloadActivity from
 * that notification's content intent, so downloadFromDetail must run first in each test.
 */
package com.jalrolix.xemphim.screen.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.Screens;
import com.jalrolix.xemphim.common.view.DownloadView;
import com.jalrolix.xemphim.download.DownloadListTask;
import com.jalrolix.xemphim.download.DownloadManager;
import com.jalrolix.xemphim.download.service.DownloadService;
import com.jalrolix.xemphim.model.DownloadItem2;
import com.jalrolix.xemphim.screen.download.downloadlist.DownloadActivity;
import com.jalrolix.xemphim.screen.download.preview.DownloadPreviewActivity;
import com.jalrolix.xemphim.screen.download.preview.fragment.DownloadPreviewFragment;
import com.jalrolix.xemphim.screen.filmdetail.activity.FilmDetailActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * Downloads from the running app against the backend stand-in: the detail screen's download
 * button, the download list reached through the service's notification, offline preview, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadScreensTest {

    /**
     * Used as both the group_id and id extras and as the key for the manager's lookups.
     */
    private static final String FILM = "101";
    private BackendServer server;
    private Application app;
    private final DownloadManager manager = DownloadManager.getInstance();
    /**
     * Set by downloadFromDetail and read by openList.
     */
    private Notification notification;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the stored list is loaded (AsyncTasks run in order) and any download left by another test dropped
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        new DownloadListTask(list -> loaded.set(true)).execute();
        await(loaded::get);
        for (DownloadItem2 item : manager.getAllDownloads()) {
            manager.removeDownload(item);
        }
        Screens.signIn("0912000001", "secret1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void filmDownloadedFromDetailIsOneFileAndListed() throws Exception {
        String path = downloadFromDetail();

        // The expected file is the ten bytes 1 to 10 followed by every segment of the 720 media
        // playlist, in playlist order. Lines that are empty or start with "#" are skipped, and the
        // others are fetched as full URLs.
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
        String media = server.baseUrl() + "hls/" + FILM + "/720/index.m3u8";
        for (String line : new String(fetch(media), StandardCharsets.UTF_8).split("\n")) {
            if (!line.isEmpty() && !line.startsWith("#")) expected.write(fetch(line));
        }
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(new File(path).toPath()));
        // The film's folder must hold only that one file.
        assertEquals(1, new File(path).getParentFile().list().length);

        View row = firstRow(openList());
        assertEquals("River of Stars", ((TextView) row.findViewById(R.id.item_film_title_tv)).getText().toString());
        assertEquals(3, ((DownloadView) row.findViewById(R.id.downloadView)).getState());
    }

    @Test
    public void downloadedFilmPlaysInTheOfflinePreview() throws Exception {
        byte[] stored = Files.readAllBytes(new File(downloadFromDetail()).toPath());
        DownloadActivity list = openList();
        firstRow(list).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(DownloadPreviewActivity.class.getName(), open.getComponent().getClassName());

        DownloadPreviewActivity preview = Robolectric.buildActivity(DownloadPreviewActivity.class, open).setup().get();
        // The preview must keep the screen on.
        assertTrue((preview.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        DownloadPreviewFragment fragment = (DownloadPreviewFragment) preview.getSupportFragmentManager().findFragmentById(R.id.container);
        assertNotNull("no player", await(() -> fragment.mediaController));
        String played = Uri.parse(shadowOf((VideoView) preview.findViewById(R.id.videoView)).getVideoURIString()).getPath();
        // The played file must equal the stored file without its first 10 bytes: for N stored
        // bytes, the last N − 10.
        assertArrayEquals(Arrays.copyOfRange(stored, 10, stored.length), Files.readAllBytes(new File(played).toPath()));
    }

    @Test
    public void downloadedFilmIsDeletedFromTheList() throws Exception {
        String path = downloadFromDetail();
        DownloadActivity list = openList();
        list.findViewById(R.id.toolbar_edit).performClick();
        // Lets the list rebind in edit mode before the row's delete button is tapped.
        idle();
        firstRow(list).findViewById(R.id.delete_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the deletion work posted to the main looper after the dialog is confirmed.
        idle();

        assertFalse(new File(path).exists());
        assertFalse(manager.isDownloaded(FILM));
        // With its only entry gone, the list shows its empty view.
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_view).getVisibility());
    }

    /** Opens the film's detail screen, taps its download button and waits for the file. */
    private String downloadFromDetail() throws Exception {
        Intent open = new Intent(app, FilmDetailActivity.class)
                .putExtra("group_id", FILM).putExtra("id", FILM).putExtra("title", "River of Stars");
        FilmDetailActivity detail = Robolectric.buildActivity(FilmDetailActivity.class, open).setup().get();
        // Waits until the button is visible.
        DownloadView button = await(() -> {
            DownloadView view = detail.findViewById(R.id.downloadView);
            return view.getVisibility() == View.VISIBLE ? view : null;
        });
        assertNotNull("no download button", button);
        button.performClick();

        // the system would run the service the manager starts; its notification leads to the list
        Intent started = await(() -> {
            // getNextStartedService consumes intents in start order, so polling skips other
            // services until DownloadService appears.
            Intent next = shadowOf(app).getNextStartedService();
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(DownloadService.class.getName()) ? next : null;
        });
        assertNotNull("no download service", started);
        // get() returns the created service, whose foreground notification is kept for openList.
        DownloadService service = Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1).get();
        notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull("not downloaded", await(() -> manager.isDownloaded(FILM) ? true : null));
        return manager.getDownloadedPath(FILM);
    }

    private DownloadActivity openList() {
        // Recovers the intent wrapped in the notification's PendingIntent.
        Intent list = shadowOf(notification.contentIntent).getSavedIntent();
        return Robolectric.buildActivity(DownloadActivity.class, list).setup().get();
    }

    private static View firstRow(DownloadActivity list) throws InterruptedException {
        RecyclerView rows = list.findViewById(R.id.rvDownload);
        // Returns the row only when the list holds exactly one child, so an empty list or one with
        // extra rows keeps waiting.
        View row = await(() -> rows.getChildCount() == 1 ? rows.getChildAt(0) : null);
        assertNotNull("not listed", row);
        return row;
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static void idle() throws InterruptedException {
        // The supplier never yields a value, so this spins the main looper for the full 200 ms.
        await(() -> null, 200);
    }

    /** Runs the main looper until the value is there (replies and downloads arrive on other threads). */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        return await(value, 20_000);
    }

    /**
     * Returns null on timeout; callers turn that into an assertion failure.
     */
    private static <T> T await(Supplier<T> value, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null) return result;
        }
        return null;
    }
}
