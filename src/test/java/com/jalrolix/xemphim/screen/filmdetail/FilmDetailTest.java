/*
 * Checks a film's detail screen under Robolectric against a local BackendServer that is started
 * and stopped around each test. Expected values come straight from the server through data, get,
 * getArray and myList. open builds FilmDetailActivity from an intent and waits until the fragment
 * has its film detail and at least one tab. page, row, started and text then reach a child page
 * with a view, a laid-out list row, the next started activity and a TextView's text. Each test
 * compares what the screen shows or launches with what the server answers for the same path.
 */
package com.jalrolix.xemphim.screen.filmdetail;

import static com.jalrolix.xemphim.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.Screens;
import com.jalrolix.xemphim.network.dto.Box;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.network.dto.PartOfFilm;
import com.jalrolix.xemphim.newdesign.screen.detail.episode.EpisodeFragment;
import com.jalrolix.xemphim.newdesign.screen.detail.realated.RelatedFragment;
import com.jalrolix.xemphim.newdesign.screen.detail.trailer.TrailerFragment;
import com.jalrolix.xemphim.screen.filmdetail.activity.FilmDetailActivity;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;
import com.jalrolix.xemphim.screen.home.click.ContentClickListener;
import com.jalrolix.xemphim.screen.login.LoginActivity;
import com.jalrolix.xemphim.screen.player.PlayMovieFragment;
import com.jalrolix.xemphim.screen.player.activity.ExoPlayerActivity;
import com.jalrolix.xemphim.util.AppPreferences;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** A film's detail screen against the backend stand-in: its data, tabs, favourite, share, episodes and trailer. */
@RunWith(RobolectricTestRunner.class)
public class FilmDetailTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh server for every test, stopped again in stopServer.
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Reads the response's JSON envelope and returns only its "data" member. The Authorization
     * header is sent only when one is given, so passing null asks as a guest. A missing "data"
     * comes back as null, and the callers' getAsJsonObject or getAsJsonArray then throw.
     */
    private JsonElement data(String path, String authorization) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        if (authorization != null) connection.setRequestProperty("Authorization", authorization);
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().get("data");
        }
    }

    private JsonObject get(String path, String authorization) throws Exception {
        return data(path, authorization).getAsJsonObject();
    }

    private JsonArray getArray(String path) throws Exception {
        return data(path, null).getAsJsonArray();
    }

    /** The film ids of the signed-in user's list, as the stand-in keeps it. */
    private List<String> myList(String token) throws Exception {
        // Asks for the MYLIST box with offset 0 and limit 30 under the given bearer token, so a
        // list longer than 30 films would be cut short here.
        List<String> ids = new ArrayList<>();
        for (JsonElement c : get("default/get-more-content?id=MYLIST&offset=0&limit=30", token).getAsJsonArray("contents")) {
            ids.add(c.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }

    private static Intent detailIntent(String filmId) {
        // Sets only "group_id", the key each test's film id goes under. The tests then check that
        // the screen loads that film.
        return new Intent(RuntimeEnvironment.getApplication(), FilmDetailActivity.class).putExtra("group_id", filmId);
    }

    /** Opens the detail screen with this intent and waits for the film's detail and its tabs. */
    private static FilmDetailFragment open(Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start and resume, which is what gets the
        // fragment to request its film.
        FilmDetailActivity activity = Robolectric.buildActivity(FilmDetailActivity.class, intent).setup().get();
        FilmDetailFragment detail = activity.getFragment();
        // Waits for both the detail and the tabs, because the detail can arrive before the tab
        // layout is filled, and page and row need the tabs.
        assertNotNull("no detail", await(() -> detail.mFilmDetail != null && detail.tabLayout.getTabCount() > 0 ? detail : null));
        return detail;
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F page(FilmDetailFragment detail, Class<F> type) throws InterruptedException {
        // ViewPager pages are attached and given views later than the tabs appear, so this polls
        // the child fragment manager until a fragment of the requested type has a view, or gives
        // null after await's timeout.
        return await(() -> {
            for (Fragment f : detail.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) return (F) f;
            }
            return null;
        });
    }

    /** Lays out a tab's list and returns its row at this position. */
    private static View row(Fragment page, int position) {
        RecyclerView list = page.getView().findViewById(R.id.rvRelatedMovie);
        // Measured 1080 px wide with an unspecified height, so rows beyond one screen are also
        // laid out and have view holders. A position past the end of the list makes
        // findViewHolderForAdapterPosition return null and itemView throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent started(Activity activity) throws InterruptedException {
        // Polled, because click handlers can start the next activity only after a network reply
        // has come back.
        return await(() -> shadowOf(activity).getNextStartedActivity());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aFilmOpenedFromTheHomeScreenShowsItsDetailAndTabs() throws Exception {
        // a home box's film tile, tapped: the tile's listener on the home screen
        JsonObject tile = null;
        // Takes the second tile (index 1) of the box named "Hot now". If several boxes had that
        // name, the last one would win.
        for (JsonElement box : getArray("film/get-home-film-v2")) {
            if ("Hot now".equals(box.getAsJsonObject().get("name").getAsString())) {
                tile = box.getAsJsonObject().getAsJsonArray("contents").get(1).getAsJsonObject();
            }
        }
        // Built without setup: the listener only needs the activity to start the detail from, and
        // the shadow records that intent.
        HomeBoxActivity hub = Robolectric.buildActivity(HomeBoxActivity.class).get();
        new ContentClickListener(hub, new Gson().fromJson(tile, Content.class), Box.Type.FILM).onClick(null);
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(FilmDetailActivity.class.getName(), intent.getComponent().getClassName());
        JsonObject film = get("playlist/get-detail?id=" + tile.get("id").getAsString(), null);
        String name = tile.get("name").getAsString();

        // Opens the detail from the very intent the home tile produced, so the extras the listener
        // puts in are what is tested.
        FilmDetailFragment detail = open(intent);
        View view = detail.getView();
        JsonObject content = film.getAsJsonObject("content");
        assertEquals(name, text(view, R.id.fragment_film_detail_tvTitle));
        assertEquals(content.get("description").getAsString(), text(view, R.id.item_film_description));
        assertEquals(content.get("year_of_product").getAsString(), text(view, R.id.film_detail_year));
        List<String> actors = new ArrayList<>();
        for (JsonElement a : content.getAsJsonArray("infos")) actors.add(a.getAsJsonObject().get("name").getAsString());
        // Actors and genres are joined with ", " in the server's order behind a fixed label. For
        // example, actors A and B give "Cast: A, B".
        assertEquals("Cast: " + String.join(", ", actors), text(view, R.id.item_film_detail_tvActor));
        List<String> genres = new ArrayList<>();
        for (JsonElement c : content.getAsJsonArray("categories")) genres.add(c.getAsJsonObject().get("name").getAsString());
        assertEquals("Genre: " + String.join(", ", genres), text(view, R.id.item_film_detail_category));
        // the bar shows half the IMDb score, to its step
        assertEquals(content.get("imdb").getAsFloat() / 2, detail.ratingBar.getRating(), detail.ratingBar.getStepSize());
        // Film 101 is free, so the rent button stays hidden. Film 103 in the next test shows it.
        assertEquals(View.GONE, detail.btnRent.getVisibility());

        // A film without parts gets two tabs, Related and Trailers. Film 102 instead opens on
        // Episodes.
        assertEquals(2, detail.tabLayout.getTabCount());
        assertEquals("Related", detail.tabLayout.getTabAt(0).getText());
        assertEquals("Trailers", detail.tabLayout.getTabAt(1).getText());
        RelatedFragment related = page(detail, RelatedFragment.class);
        List<String> shown = new ArrayList<>();
        // Reads only as many rows as the server lists related films, so a missing row fails, but
        // an extra row after them would go unnoticed.
        for (int i = 0; i < film.getAsJsonObject("content_related").getAsJsonArray("contents").size(); i++) {
            shown.add(text(row(related, i), R.id.item_film_title_tv));
        }
        List<String> expected = new ArrayList<>();
        for (JsonElement c : film.getAsJsonObject("content_related").getAsJsonArray("contents")) {
            expected.add(c.getAsJsonObject().get("name").getAsString());
        }
        assertEquals(expected, shown);
    }

    @Test
    public void aPaidFilmOffersItsRentPriceToAGuest() throws Exception {
        FilmDetailFragment detail = open(detailIntent("103"));
        assertEquals(View.VISIBLE, detail.btnRent.getVisibility());
        assertEquals("Rent for 10.000Đ", detail.btnRent.getText().toString());
    }

    @Test
    public void aRelatedFilmTappedOpensThatFilm() throws Exception {
        FilmDetailFragment detail = open(detailIntent("101"));
        JsonObject first = get("playlist/get-detail?id=101", null).getAsJsonObject("content_related")
                .getAsJsonArray("contents").get(0).getAsJsonObject();
        row(page(detail, RelatedFragment.class), 0).performClick();
        Intent intent = started(detail.getActivity());
        assertEquals(FilmDetailActivity.class.getName(), intent.getComponent().getClassName());

        FilmDetailFragment other = open(intent);
        // The new screen must show the first related film, both by its content id and by its
        // title.
        assertEquals(first.get("id").getAsString(), other.mFilmDetail.getContent().getId());
        assertEquals(first.get("name").getAsString(), text(other.getView(), R.id.fragment_film_detail_tvTitle));
    }

    @Test
    public void theFavouriteButtonTogglesTheFilmInTheUsersList() throws Exception {
        Screens.signIn("0912000001", "secret1");
        String token = AppPreferences.getBearerToken(RuntimeEnvironment.getApplication());
        FilmDetailFragment detail = open(detailIntent("101"));
        ImageView icon = detail.getView().findViewById(R.id.ivAddFavorite);
        View button = detail.getView().findViewById(R.id.btnAddFavorite);

        button.performClick();
        // await treats null as "not yet", so the match is mapped to true and anything else to null
        // until the icon's resource changes.
        assertNotNull(await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_check_white_24dp ? true : null));
        // Expects exactly this one film, so the test user's list must start empty on a fresh
        // server.
        assertEquals(Collections.singletonList("101"), myList(token));

        button.performClick();
        assertNotNull(await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_add_white_24dp ? true : null));
        // The second tap removes the film again, leaving the list empty on the server.
        assertEquals(Collections.emptyList(), myList(token));
    }

    @Test
    public void aGuestsFavouriteTapAsksForLoginThenAddsTheFilm() throws Exception {
        // No sign-in in this test, so the tap is a guest's and must lead to the login screen.
        FilmDetailFragment detail = open(detailIntent("106"));
        detail.getView().findViewById(R.id.btnAddFavorite).performClick();
        Intent login = started(detail.getActivity());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        Screens.signIn("0912000001", "secret1");
        // Signs in first, then delivers RESULT_OK as the login screen would on finishing. The
        // fragment is then expected to carry out the add it deferred.
        shadowOf(detail.getActivity()).receiveResult(login, Activity.RESULT_OK, null);
        String token = AppPreferences.getBearerToken(RuntimeEnvironment.getApplication());
        assertNotNull("not added after login", await(() -> {
            // myList throws checked exceptions, which a Supplier cannot, so any failure is
            // rethrown as an AssertionError.
            try {
                return myList(token).contains("106") ? true : null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
    }

    @Test
    public void eachFilmsSharedLinkOpensThatFilmFromABrowser() throws Exception {
        // Two films in turn, so a link that always pointed at one film would fail on the other.
        for (String id : new String[]{"102", "101"}) {
            FilmDetailFragment detail = open(detailIntent(id));
            detail.getView().findViewById(R.id.detail_share_iv).performClick();
            Intent chooser = started(detail.getActivity());
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The shared link is the text of the intent wrapped inside the chooser.
            String link = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
            assertNotNull("nothing shared", link);

            // a browser hands the link on to the app that declares it
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
            // Resolves the link against the app's declared intent filters, adding the BROWSABLE
            // category that a browser sets.
            ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
            assertNotNull(link + " opens nothing", handler);
            assertEquals(FilmDetailActivity.class.getName(), handler.activityInfo.name);
            // Sets the class name so the link's intent opens the resolved activity directly, with
            // its data as the only source of the film ids.
            FilmDetailFragment opened = open(view.setClassName(handler.activityInfo.packageName, handler.activityInfo.name));
            assertEquals(id, opened.mFilmDetail.getContent().getId());
            // The link must also bring back the same video, not just the same film.
            assertEquals(detail.mFilmDetail.getVideoDetail().getId(), opened.mFilmDetail.getVideoDetail().getId());
        }
    }

    @Test
    public void aFilmLinkWithoutBothIdsOpensTheHub() {
        // A link with a single id in its path. The screen then hands off to the home screen
        // instead of loading a film.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/film/102"));
        FilmDetailActivity activity = Robolectric.buildActivity(FilmDetailActivity.class, view).setup().get();
        assertEquals(HomeBoxActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEpisodeTappedSwitchesThePartAndPlaysIt() throws Exception {
        FilmDetailFragment detail = open(detailIntent("102"));
        assertEquals("Episodes", detail.tabLayout.getTabAt(0).getText());
        // The part at index 1 is the second episode, and row 1 of the episode list must show it.
        PartOfFilm second = detail.mFilmDetail.getParts().get(1);
        EpisodeFragment episodes = page(detail, EpisodeFragment.class);
        assertEquals(second.getAlias(), text(row(episodes, 1), R.id.tvEpisodeName));
        // The row shows the part's duration in minutes followed by the detail_minus string. For
        // this part that is 44.
        assertEquals("44 " + detail.getString(R.string.detail_minus), text(row(episodes, 1), R.id.tvDuration));
        // The click goes to the row's rootLayout child, not to itemView itself.
        row(episodes, 1).findViewById(R.id.rootLayout).performClick();

        // the detail reloads on that part and plays it
        Intent play = started(detail.getActivity());
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(second.getId(), play.getStringExtra("id"));
        // Besides starting the player, the detail itself has reloaded on the tapped part.
        assertEquals(second.getId(), detail.mFilmDetail.getVideoDetail().getId());
    }

    @Test
    public void theTrailerTabPlaysTheTrailerInThePlayer() throws Exception {
        FilmDetailFragment detail = open(detailIntent("101"));
        String trailerId = detail.mFilmDetail.getTrailer().getId();
        // Switches to the Trailers tab without animation so its page gets created and can be found
        // by page.
        detail.viewPager.setCurrentItem(1, false);
        TrailerFragment trailers = page(detail, TrailerFragment.class);
        row(trailers, 0).findViewById(R.id.ivPlay).performClick();

        Intent play = started(detail.getActivity());
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("IS_PLAY_TRAILER", false));
        // The player must get exactly the stream URL the server gives for this trailer's id.
        assertEquals(get("playlist/get-link-trailer?id=" + trailerId, null).getAsJsonObject("stream")
                .get("url_streaming").getAsString(), play.getStringExtra("URL_STREAM"));
        // the player takes the trailer's id under the key it reads
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class, play).create().get();
        player.getSupportFragmentManager().executePendingTransactions();
        PlayMovieFragment movie = (PlayMovieFragment) player.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // The trailer's id travels to the player fragment under "group_id".
        assertEquals(trailerId, movie.getArguments().getString("group_id"));
    }

    @Test
    public void aReloadAndPlayBroadcastSwitchesTheDetailAndPlays() throws Exception {
        FilmDetailFragment detail = open(detailIntent("101"));
        // as the player sends it when a package must be bought first
        detail.getActivity().sendBroadcast(new Intent(FilmDetailFragment.DETAIL_RELOAD_DATA_AND_PLAY)
                .putExtra("group_id", "102").putExtra("id", "1022"));
        Intent play = started(detail.getActivity());
        assertNotNull("no reload and play", play);
        // The detail now shows film 102, and the player is started with the part id "1022" from
        // the broadcast.
        assertEquals("102", detail.mFilmDetail.getContent().getId());
        assertEquals("1022", play.getStringExtra("id"));
    }
}
