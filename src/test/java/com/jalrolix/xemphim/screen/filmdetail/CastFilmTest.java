package com.jalrolix.xemphim.screen.filmdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.screen.filmdetail.activity.FilmDetailActivity;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import tv.CastTv;

/** Casting a film to a Cast device (the stand-in TV) picked with the home screen's cast button. */
@RunWith(RobolectricTestRunner.class)
public class CastFilmTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper, its clock going on with the real one, until the value is there (replies
     * arrive on other threads; the device chooser lists routes after a delay).
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            T result = value.get();
            if (result != null) return result;
        }
        return null;
    }

    @Test
    public void withATvChosenPlayingAFilmSendsItsStreamToTheTvInsteadOfThePlayer() throws Exception {
        // a Cast device on the network: the home screen's cast button shows
        HomeBoxActivity hub = Robolectric.buildActivity(HomeBoxActivity.class).setup().get();
        CastTv tv = new CastTv(hub, "Living room TV");
        MediaRouter.getInstance(hub).addProvider(tv);
        MediaRouteButton castButton = hub.findViewById(R.id.media_route_button);
        assertNotNull("no cast button", await(() -> castButton.getVisibility() == View.VISIBLE ? castButton : null));

        // the user picks the TV in the button's chooser: a cast session connects
        castButton.performClick();
        ListView routes = await(() -> {
            ListView list = ShadowDialog.getLatestDialog() == null ? null
                    : ShadowDialog.getLatestDialog().findViewById(androidx.mediarouter.R.id.mr_chooser_list);
            return list == null || list.getAdapter().isEmpty() ? null : list;
        });
        assertNotNull("no device chooser", routes);
        assertEquals("Living room TV", ((MediaRouter.RouteInfo) routes.getAdapter().getItem(0)).getName());
        routes.performItemClick(null, 0, routes.getAdapter().getItemId(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hub.isCastConnected());

        // play on a free film's detail screen
        JsonObject film;
        try (InputStreamReader in = new InputStreamReader(
                new URL(server.baseUrl() + "playlist/get-detail?id=101").openStream(), StandardCharsets.UTF_8)) {
            film = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data");
        }
        Intent open = new Intent(hub, FilmDetailActivity.class).putExtra("group_id", "101").putExtra("id", "101");
        FilmDetailActivity detail = Robolectric.buildActivity(FilmDetailActivity.class, open).setup().get();
        assertNotNull("no detail", await(() -> detail.getFragment().mFilmDetail));
        detail.findViewById(R.id.ivPlayMovie).performClick();

        // the TV got the film (title and stream) as its queue; no player was opened
        List<MediaQueueItem> queue = await(() -> tv.getQueue().isEmpty() ? null : tv.getQueue());
        assertNotNull("nothing reached the TV", queue);
        assertEquals(1, queue.size());
        MediaInfo media = queue.get(0).getMedia();
        assertEquals(film.getAsJsonObject("streams").get("url_streaming").getAsString(), media.getContentId());
        // the type the TV is told is the one the stream is served as
        assertEquals(new URL(media.getContentId()).openConnection().getContentType(), media.getContentType());
        assertEquals(film.getAsJsonObject("content").get("name").getAsString(),
                media.getMetadata().getString(MediaMetadata.KEY_TITLE));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
