package com.jalrolix.xemphim.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.dto.FilmDetail;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A film detail asked through ApiClient from a server on 127.0.0.1:18080, read by AuthCallback into FilmDetail. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /**
     * A responseCode/message/data envelope whose fields are each read back through FilmDetail
     * below, e.g. trailer.playlist_id through getIdPlaylist and streams.error_code as the int 200.
     */
    private static final String DETAIL = "{\"responseCode\":\"200\",\"message\":\"OK\",\"data\":{"
            + "\"content\":{\"id\":\"102\",\"name\":\"Night Market\",\"type\":\"PLAYLIST\"},"
            + "\"parts\":[{\"id\":\"102-1\",\"name\":\"Episode 1\"},{\"id\":\"102-2\",\"name\":\"Episode 2\"}],"
            + "\"video_detail\":{\"id\":\"102-2\",\"name\":\"Episode 2\",\"duration\":\"40\",\"price_play\":\"0\"},"
            + "\"streams\":{\"error_code\":200,\"url_streaming\":\"http://127.0.0.1:18080/hls/102-2/master.m3u8\","
            + "\"trace_key\":\"tk\",\"video_id\":\"102-2\"},"
            + "\"current_time\":125,\"trailer\":{\"id\":\"9102\",\"playlist_id\":\"102\"},"
            + "\"content_related\":{\"contents\":[{\"id\":\"101\"}]}}}";

    @Test
    public void filmDetailComesFromTheConfiguredServerThroughAuthCallback() throws Exception {
        // Holds only the latest request, so if the client made several calls only the last is
        // compared.
        AtomicReference<String> asked = new AtomicReference<>();
        HttpServer server = serve(200, DETAIL, asked);
        AtomicReference<FilmDetail> got = new AtomicReference<>();
        try {
            // The trailing null argument adds nothing to the request: the expected URI carries
            // exactly four query parameters.
            ApiClient.getService().getDetailFilm("Bearer abc", "102", "102-2", "dev1", "WEB_ANDROID", null)
                    .enqueue(new AuthCallback<FilmDetail>() {
                        @Override
                        public void onResponse(FilmDetail data) {
                            got.set(data);
                        }

                        @Override
                        public void onError(String code, String message) {
                            fail(code + " " + message);
                        }
                    });
            // Retrofit hands the reply to the main looper.
            for (long end = System.currentTimeMillis() + 10_000; got.get() == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Stops with no grace period, right after the reply has been handled or the wait has
            // timed out.
            server.stop(0);
        }

        // Pins the path, the query parameters in the order id, video_id, network_device_id,
        // device_type, and the bearer header passed as the first argument.
        assertEquals("GET /playlist/get-detail?id=102&video_id=102-2&network_device_id=dev1&device_type=WEB_ANDROID Bearer abc",
                asked.get());
        FilmDetail detail = got.get();
        assertNotNull(detail);
        assertEquals("Night Market", detail.getContent().getName());
        assertEquals("102-2", detail.getParts().get(1).getId());
        assertEquals("102-2", detail.getVideoDetail().getId());
        assertEquals(200, detail.getStreams().getErrorCode());
        assertEquals("http://127.0.0.1:18080/hls/102-2/master.m3u8", detail.getStreams().getUrlStreaming());
        assertEquals(125, detail.getCurrentTime());
        assertEquals("102", detail.getTrailer().getIdPlaylist());
        assertEquals("101", detail.getContentRelated().getContents().get(0).getId());
    }

    /** Serves this status and JSON body (none when empty) on 127.0.0.1:18080, noting each request in asked. */
    private static HttpServer serve(int status, String json, AtomicReference<String> asked) throws Exception {
        // The port is fixed, so creation fails if an earlier server still holds it; a backlog of 0
        // leaves the queue length to the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        server.createContext("/", exchange -> {
            asked.set(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // A length of -1 tells HttpServer there is no body, so errorFor(204, "") sends headers
            // only and the empty write that follows adds nothing.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Serves this status and body once to a film detail request and returns AuthCallback's error. */
    private static String errorFor(int status, String json) throws Exception {
        // Requests are recorded but never read here.
        HttpServer server = serve(status, json, new AtomicReference<>());
        AtomicReference<String> error = new AtomicReference<>();
        try {
            ApiClient.getService().getDetailFilm("Bearer abc", "102", "102-2", "dev1", "WEB_ANDROID", null)
                    .enqueue(new AuthCallback<FilmDetail>() {
                        @Override
                        public void onResponse(FilmDetail data) {
                            // A distinct marker, so a success shows in the returned string while a
                            // timeout still returns null.
                            error.set("no error");
                        }

                        @Override
                        public void onError(String code, String message) {
                            error.set(code + " " + message);
                        }
                    });
            for (long end = System.currentTimeMillis() + 10_000; error.get() == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop(0);
        }
        return error.get();
    }

    @Test
    public void anEmptyReplyOrOneWithOnlyAnErrorCodeReachesOnError() throws Exception {
        // A 204 with no body is reported under AuthCallback.NETWORK_ERROR, followed by a space and
        // a message.
        String empty = errorFor(204, "");
        assertNotNull(empty);
        assertTrue(empty, empty.startsWith(AuthCallback.NETWORK_ERROR + " "));
        // A 200 whose JSON holds errorCode and message but no data goes to onError as code then
        // message: "12 Nope".
        assertEquals("12 Nope", errorFor(200, "{\"errorCode\":\"12\",\"message\":\"Nope\"}"));
    }
}
