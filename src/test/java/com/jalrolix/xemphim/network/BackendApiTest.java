/*
 * Runs the app's ApiClient calls against BackendServer, started fresh on its default port before
 * each test and stopped after it. Callbacks store their result in AtomicReferences, and await
 * sleeps and idles the main looper until a value appears or ten seconds pass. The single test asks
 * for settings, the home boxes and a search in turn, waiting for each reply before the next
 * request, and checks fields filled in by the server.
 */
package com.jalrolix.xemphim.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.callback.GetSettingCallback;
import com.jalrolix.xemphim.network.callback.HomeCallback;
import com.jalrolix.xemphim.network.dto.AppSettings;
import com.jalrolix.xemphim.network.dto.Box;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.network.dto.HomeBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The app's ApiClient and callbacks against the backend stand-in on 127.0.0.1:18080. */
@RunWith(RobolectricTestRunner.class)
public class BackendApiTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Retrofit hands replies to the main looper. */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // Returns null on timeout, so a missing reply shows up as a NullPointerException where the
        // caller dereferences the result.
        for (long end = System.currentTimeMillis() + 10_000; result.get() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    /**
     * Keeps list order, so assertions on the result also check the server's ordering.
     */
    private static List<String> ids(List<Content> contents) {
        List<String> ids = new ArrayList<>();
        for (Content content : contents) ids.add(content.getId());
        return ids;
    }

    /**
     * Callback that stores the data and fails the test on any error.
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

    @Test
    public void settingsHomeBoxesAndSearchComeFromTheServer() throws Exception {
        AtomicReference<AppSettings> settings = new AtomicReference<>();
        // GetSettingCallback separates a refused setting (onSettingFailed) from a transport or
        // server error (onError); either one fails the test.
        ApiClient.getService().getSettings(null, 1080, 1920).enqueue(new GetSettingCallback<AppSettings>() {
            @Override
            protected void onSettingFailed() {
                fail("settings refused");
            }

            @Override
            public void onSuccess(AppSettings data) {
                settings.set(data);
            }

            @Override
            public void onError(String code, String message) {
                fail(code + " " + message);
            }
        });
        // The KPI log URL is expected to be the server's own base URL.
        assertEquals("http://127.0.0.1:18080/", await(settings).getKpiLogUrl());

        AtomicReference<HomeBox> home = new AtomicReference<>();
        ApiClient.getService().getHomeBox(null).enqueue(new HomeCallback() {
            @Override
            public void onSuccess(HomeBox data) {
                home.set(data);
            }

            @Override
            public void onError(String code, String message) {
                fail(code + " " + message);
            }
        });
        List<Box> boxes = await(home).getBoxs();
        // The first box must be the banner; the second is col_hot, with its contents in the order
        // 102, 101, 103, 105, 104.
        assertEquals(Box.Type.BANNER, boxes.get(0).getType());
        assertEquals("col_hot", boxes.get(1).getId());
        assertEquals(Arrays.asList("102", "101", "103", "105", "104"), ids(boxes.get(1).getContents()));

        AtomicReference<List<Box>> found = new AtomicReference<>();
        // Search replies with a list of boxes; for "night market" the first box holds only film
        // 102.
        ApiClient.getService().search(null, "night market").enqueue(into(found));
        assertEquals(Arrays.asList("102"), ids(await(found).get(0).getContents()));
    }
}
