/*
 * Runs DownloadManager end to end against a local HttpServer that serves the files map by request
 * path and answers 404 for anything absent. Each test publishes a film with serveFilm and closes
 * the gate so the master playlist request waits. It then enqueues a DownloadItem and starts
 * DownloadService or sets a listener before opening the gate, so no step is missed. await runs the
 * main looper until a condition holds, since the download works on other threads. The manager is
 * one shared instance, so each test uses its own film id.
 */
package com.jalrolix.xemphim.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jalrolix.xemphim.database.DownloadDatabase;
import com.jalrolix.xemphim.download.service.DownloadService;
import com.jalrolix.xemphim.listener2.DownloadListener;
import com.jalrolix.xemphim.model.DownloadItem;
import com.jalrolix.xemphim.model.DownloadItem2;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * A film's HLS stream served on 127.0.0.1 (master playlist, media playlist, three segments) is
 * downloaded from DownloadManager.enqueueDownload on, through HlsDownloader and the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /**
     * Three segments of 10, 10 and 9.5 seconds; the relative names resolve under the film's 360/
     * folder, and ENDLIST marks the list complete.
     */
    private static final String MEDIA = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n"
            + "#EXTINF:10.0,\nseg0.ts\n#EXTINF:10.0,\nseg1.ts\n#EXTINF:9.5,\nseg2.ts\n#EXT-X-ENDLIST\n";

    /**
     * Concurrent because the server thread reads it while a test writes it.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Holds the master playlist back until the test has started the service or set a listener. */
    private volatile CountDownLatch gate = new CountDownLatch(0);
    private HttpServer server;
    /**
     * The same instance in every test, so downloaded films carry over between tests.
     */
    private final DownloadManager manager = DownloadManager.getInstance();

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port; item reads it back to build the download URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("master.m3u8")) {
                try {
                    // Only the master playlist request blocks; the media playlist and segments
                    // that follow pass straight through.
                    gate.await();
                } catch (InterruptedException ignored) {
                }
            }
            byte[] body = files.get(path);
            if (body == null) {
                // -1 sends no body; this is how the left-out segment fails.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        // the stored list must be loaded before a download finishes into it
        AtomicBoolean loaded = new AtomicBoolean();
        // await idles the main looper until the callback has set the flag.
        new DownloadListTask(list -> loaded.set(true)).execute();
        await(loaded::get);
    }

    @After
    public void tearDown() {
        // Opening the gate releases a handler thread that may still be waiting before the server
        // stops.
        gate.countDown();
        server.stop(0);
    }

    @Test
    public void filmDownloadsIntoOneFileIsListedAndRemoved() throws Exception {
        byte[][] segments = serveFilm("film-1", true);
        // Closed before enqueueing so the download cannot get past the master playlist before the
        // service exists.
        gate = new CountDownLatch(1);

        manager.enqueueDownload(item("film-1"));
        // enqueueDownload only asks for the service; Robolectric records the Intent, and the test
        // builds and starts the service itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, started)
                .create().startCommand(0, 1);
        // The service must already show a foreground notification while the download is still held
        // at the gate.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        gate.countDown();

        await(() -> manager.isDownloaded("film-1"));
        String path = manager.getDownloadedPath("film-1");
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        // The expected file is these ten bytes followed by the three segments in order.
        expected.write(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
        for (byte[] segment : segments) {
            expected.write(segment);
        }
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(new File(path).toPath()));
        // Only the finished file remains in its folder, with no separate segment files left.
        assertEquals(1, new File(path).getParentFile().list().length);
        // The service stops itself once the download is done.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        DownloadItem2 row = storedRow("film-1");
        assertEquals(path, row.getPath());
        assertEquals("cover-film-1.jpg", row.getCoverImage());

        DownloadItem2 listed = null;
        for (DownloadItem2 item : manager.getAllDownloads()) {
            if (item.getContentId().equals("film-1")) listed = item;
        }
        // Removal must delete the file, clear the downloaded state and drop the stored row.
        manager.removeDownload(listed);
        assertFalse(new File(path).exists());
        assertFalse(manager.isDownloaded("film-1"));
        assertEquals(null, storedRow("film-1"));
    }

    @Test
    public void aFilmQueuedTwiceDownloadsOnceAndTheServiceStops() throws Exception {
        byte[][] segments = serveFilm("film-3", true);
        gate = new CountDownLatch(1);

        manager.enqueueDownload(item("film-3"));
        // The same film is queued again, yet the file must still equal a single copy of the
        // stream.
        manager.enqueueDownload(item("film-3"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, started)
                .create().startCommand(0, 1);
        gate.countDown();

        // Also waits for the service to stop itself, so the duplicate leaves no pending work.
        await(() -> manager.isDownloaded("film-3") && shadowOf(service.get()).isStoppedBySelf());
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
        for (byte[] segment : segments) {
            expected.write(segment);
        }
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(new File(manager.getDownloadedPath("film-3")).toPath()));
    }

    @Test
    public void missingSegmentReportsTheError() throws Exception {
        serveFilm("film-2", false);
        gate = new CountDownLatch(1);
        AtomicBoolean error = new AtomicBoolean();

        manager.enqueueDownload(item("film-2"));
        // Set after enqueueing but before the gate opens, so the listener is in place before any
        // segment is fetched.
        manager.setProgressListener(new DownloadListener() {
            @Override
            public void onProgress(long size, int progress) {
            }

            @Override
            public void onError2() {
                error.set(true);
            }

            @Override
            public void onComplete() {
            }
        }, "film-2");
        gate.countDown();

        // Waits for both the error callback and the end of the downloading state, so the checks
        // below see the final state.
        await(() -> error.get() && !manager.isDownloading("film-2"));
        assertFalse(manager.isDownloaded("film-2"));
        for (DownloadItem2 item : manager.getAllDownloads()) {
            assertFalse(item.getContentId().equals("film-2"));
        }
        // A failed download leaves no row in the database.
        assertEquals(null, storedRow("film-2"));
    }

    /**
     * Serves a master playlist, its media playlist and three segments (without the middle one
     * unless complete); returns the segments.
     */
    private byte[][] serveFilm(String film, boolean complete) {
        files.put("/" + film + "/master.m3u8", ("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\n360/index.m3u8\n")
                .getBytes(StandardCharsets.UTF_8));
        files.put("/" + film + "/360/index.m3u8", MEDIA.getBytes(StandardCharsets.UTF_8));
        // Three 20000-byte segments. Segment i holds b*(i+3) cut to a byte, so segment 0 starts 0,
        // 3, 6 and segment 1 starts 0, 4, 8, and no two segments are alike.
        byte[][] segments = new byte[3][20000];
        for (int i = 0; i < 3; i++) {
            for (int b = 0; b < segments[i].length; b++) {
                segments[i][b] = (byte) (b * (i + 3));
            }
            // With complete false, seg1.ts is left out and the server answers 404 for it.
            if (complete || i != 1) {
                files.put("/" + film + "/360/seg" + i + ".ts", segments[i]);
            }
        }
        return segments;
    }

    private DownloadItem item(String film) {
        DownloadItem item = new DownloadItem();
        item.filmId = film;
        item.title = "Title " + film;
        item.coverImage = "cover-" + film + ".jpg";
        item.profileName = "360p";
        // Points at this test's server port; the gate holds this request.
        item.downloadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + film + "/master.m3u8";
        return item;
    }

    private static DownloadItem2 storedRow(String contentId) {
        // Reads the database directly rather than through the manager, to check what was stored.
        for (DownloadItem2 row : DownloadDatabase.getInstance().getAllItems()) {
            if (row.getContentId().equals(contentId)) return row;
        }
        return null;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails the test after 10 s instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs every task now due on the main looper, where the callbacks land.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
