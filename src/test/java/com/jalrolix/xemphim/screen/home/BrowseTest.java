/*
 * Runs the whole app under Robolectric against the local BackendServer and checks the browse
 * screens. startApp follows the app's own flow from splash, through the welcome slides when they
 * appear, to HomeBoxActivity, and keeps the access token so direct HTTP calls act as the same user
 * as the app. Helpers walk only the shown part of the view tree to find and tap texts, wait for a
 * set of texts to appear, open side-menu entries and bring the home screen's coming-soon box into
 * view. Expected film names are mostly fetched from the server's list endpoint rather than written
 * out, so each screen is checked against the server's own data. Waiting goes through
 * Screens.await.
 */
package com.jalrolix.xemphim.screen.home;

import static com.jalrolix.xemphim.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.Screens;
import com.jalrolix.xemphim.network.dto.Box;
import com.jalrolix.xemphim.screen.filmdetail.activity.FilmDetailActivity;
import com.jalrolix.xemphim.screen.home.favourite.FavouriteCategoryFragment;
import com.jalrolix.xemphim.screen.splash.SplashActivity;
import com.jalrolix.xemphim.screen.welcome.WelcomeActivity;
import com.jalrolix.xemphim.screen.common.adapter.HomeBoxAdapter;
import com.jalrolix.xemphim.util.AppPreferences;
import com.jalrolix.xemphim.util2.StringUtils;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import backend.BackendServer;

/**
 * The browse screens reached from the running app's side menu and home screen, with the backend
 * stand-in's data: new films, a collection, a box's "see all", coming soon, notifications, my list
 * (favourites and history) and the favourite categories picker.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    private BackendServer server;
    /**
     * Null for a guest; set by startApp or by signing in, and call() adds a Bearer header only
     * when it is set.
     */
    private String token;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static View shownText(View root, String text) {
        // A view that is not shown, whether hidden itself or under a hidden ancestor, is skipped
        // along with its whole subtree.
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        // Depth-first in child order, so the first shown match wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shownText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void shownTexts(View view, List<String> into) {
        if (!view.isShown()) return;
        // Empty texts are skipped so the failure messages list only visible words.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shownTexts(((ViewGroup) view).getChildAt(i), into);
        }
    }

    private static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        shownTexts(view, texts);
        return texts;
    }

    /** Taps the row (the clickable parent) that shows this text. */
    private static void tap(View root, String text) throws InterruptedException {
        // Waits until the text is shown; on timeout the message lists everything that is shown.
        View view = await(() -> shownText(root, text));
        assertNotNull(text + " not shown in " + shownTexts(root), view);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        // Runs the work the click posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until every text is shown under the view; fails with what is shown. */
    private static void assertShown(View root, List<String> texts) throws InterruptedException {
        List<String> shown = await(() -> {
            List<String> all = shownTexts(root);
            // containsAll ignores order and extra texts; the full shown list is returned once
            // every expected text is present.
            return all.containsAll(texts) ? all : null;
        });
        assertNotNull(texts + " not all shown in " + shownTexts(root), shown);
    }

    private JsonObject call(String method, String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        // The same user as the app when token is set; otherwise the request is sent without an
        // Authorization header.
        if (token != null) connection.setRequestProperty("Authorization", "Bearer " + token);
        if (form != null) {
            // The form string is sent as the body in raw UTF-8, e.g. id=101&time=10.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // A reply with an error status throws from getInputStream, which fails the test.
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** The names of the films the stand-in lists under this id. */
    private List<String> listNames(String id) throws Exception {
        List<String> names = new ArrayList<>();
        // Only the first page, up to 30 films, is read.
        for (JsonElement e : call("GET", "default/get-more-content?id=" + id + "&offset=0&limit=30", null)
                .getAsJsonObject("data").getAsJsonArray("contents")) {
            names.add(e.getAsJsonObject().get("name").getAsString());
        }
        return names;
    }

    /** Launches the app as a user does and follows its own flow (past the welcome slides) to the hub. */
    private HomeBoxActivity startApp() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = await(() -> shadowOf(splash).getNextStartedActivity());
        assertNotNull("splash went nowhere", next);
        // The welcome slides appear only on some starts; their cancel button skips straight on.
        if (next.getComponent().getClassName().equals(WelcomeActivity.class.getName())) {
            Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
            welcome.findViewById(R.id.tvCancel).performClick();
            next = await(() -> shadowOf(welcome).getNextStartedActivity());
        }
        assertEquals(HomeBoxActivity.class.getName(), next.getComponent().getClassName());
        HomeBoxActivity hub = Robolectric.buildActivity(HomeBoxActivity.class, next).setup().get();
        // Read from the app's own preferences, so a guest run leaves token null.
        token = AppPreferences.hasAccessToken(hub) ? AppPreferences.getAccessToken(hub) : null;
        return hub;
    }

    /**
     * Signs in, starts the app and leaves the favourite categories picker that a signed-in user
     * meets first on the home screen.
     */
    private HomeBoxActivity startAppSignedIn() throws InterruptedException {
        // Signing in stores the session before the app starts, so the splash screen finds a
        // signed-in user.
        token = Screens.signIn("0912000001", "secret1").getAccessToken();
        HomeBoxActivity hub = startApp();
        assertNotNull("no favourite categories picker", shownScreen(hub, FavouriteCategoryFragment.class));
        // Back closes the picker and leaves the home screen behind it.
        hub.onBackPressed();
        return hub;
    }

    /** Opens the side menu and taps the entry. */
    private static void menu(HomeBoxActivity hub, String entry) throws InterruptedException {
        // Opened without animation so the menu entries are shown at once.
        hub.mDrawerLayout.openDrawer(GravityCompat.START, false);
        tap(hub.findViewById(R.id.nav_view), entry);
    }

    /** Scrolls the home boxes to the coming-soon box and returns its row once it is shown. */
    private static View comingSoonBox(HomeBoxActivity hub) throws InterruptedException {
        SuperRecyclerView boxes = hub.findViewById(R.id.box_recycler_view);
        Integer position = await(() -> {
            // The adapter stays null until the boxes load, and a missing coming-soon box also
            // keeps await waiting.
            HomeBoxAdapter adapter = (HomeBoxAdapter) boxes.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                if (adapter.getItem(i).getType() == Box.Type.COMING_SOON) return i;
            }
            return null;
        });
        assertNotNull("no coming-soon box", position);
        // Scrolling makes the list bind that row, which then has to be shown before it is
        // returned.
        boxes.getRecyclerView().scrollToPosition(position);
        return await(() -> {
            RecyclerView.ViewHolder row = boxes.getRecyclerView().findViewHolderForAdapterPosition(position);
            return row != null && row.itemView.isShown() ? row.itemView : null;
        });
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F shownScreen(HomeBoxActivity hub, Class<F> type) throws InterruptedException {
        return await(() -> {
            for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
                // isVisible excludes fragments that are added but hidden or behind the one on
                // screen.
                if (type.isInstance(f) && f.isVisible()) return (F) f;
            }
            return null;
        });
    }

    @Test
    public void aGenreOpenedOfflineShowsTheFilmsListedWhenItWasLastOpened() throws Exception {
        // The genre's films are fetched first, while the server is still up.
        List<String> films = listNames("cat_drama");
        HomeBoxActivity hub = startApp();
        menu(hub, hub.getString(R.string.menu_category));
        tap(hub.findViewById(R.id.nav_view), "Drama");
        View screen = hub.findViewById(R.id.home_content);
        assertShown(screen, films);

        server.stop();
        // With the server stopped and no active network, the screen can only show what it kept
        // from the earlier opening.
        shadowOf((ConnectivityManager) hub.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        hub.goHome();
        // After going home the genre's films are no longer shown, so the later check sees them
        // appear again from the reopened genre.
        assertFalse(shownTexts(screen).containsAll(films));
        menu(hub, hub.getString(R.string.menu_category));
        tap(hub.findViewById(R.id.nav_view), "Drama");
        assertShown(screen, films);
    }

    @Test
    public void newFilmsInTheMenuListTheFirstMenuCollection() throws Exception {
        HomeBoxActivity hub = startApp();
        menu(hub, "New films");
        assertShown(hub.findViewById(R.id.home_content), listNames("col_new"));
        assertEquals(hub.getString(R.string.new_film), hub.getSupportActionBar().getTitle());
    }

    @Test
    public void aCollectionInTheMenuListsItsFilms() throws Exception {
        HomeBoxActivity hub = startApp();
        menu(hub, "For children");
        assertShown(hub.findViewById(R.id.home_content), listNames("col_kids"));
    }

    @Test
    public void rentInTheMenuListsTheFilmsForRentWithTheirPrices() throws Exception {
        HomeBoxActivity hub = startAppSignedIn();
        menu(hub, hub.getString(R.string.menu_rent));
        // The price is formatted with the app's own formatter so the text matches the row exactly.
        assertShown(hub.findViewById(R.id.home_content), Arrays.asList("The Long Road", StringUtils.formatPrice("10000")));
    }

    @Test
    public void seeAllOfAHomeBoxListsAllTheBoxsFilms() throws Exception {
        HomeBoxActivity hub = startApp();
        View home = hub.findViewById(R.id.home_content);
        View title = await(() -> shownText(home, "Hot now"));
        assertNotNull(title);
        ((View) title.getParent()).performClick();
        assertShown(home, listNames("col_hot"));
        assertEquals("Hot now", hub.getSupportActionBar().getTitle());
    }

    @Test
    public void comingSoonInTheMenuListsTheComingFilms() throws Exception {
        HomeBoxActivity hub = startApp();
        menu(hub, hub.getString(R.string.menu_coming_soon));
        assertShown(hub.findViewById(R.id.home_content), listNames("film_coming_soon"));
    }

    @Test
    public void theHomeComingSoonBoxPlaysTheTrailerOfTheFirstComingFilm() throws Exception {
        // limit=1 returns just the first coming film, whose trailer id and name the box is
        // expected to use.
        JsonObject first = call("GET", "default/get-more-content?id=film_coming_soon&offset=0&limit=1", null)
                .getAsJsonObject("data").getAsJsonArray("contents").get(0).getAsJsonObject();
        HomeBoxActivity hub = startApp();
        View box = comingSoonBox(hub);
        // the box's player (a PlayerView the trailer's player.PlayerController plays into) gets ready
        Player player = await(() -> {
            PlayerView view = box.findViewById(R.id.player_view);
            return view != null && view.isShown() && view.getPlayer() != null
                    && view.getPlayer().getPlaybackState() == Player.STATE_READY ? view.getPlayer() : null;
        });
        assertNotNull("no trailer plays", player);
        assertTrue(player.getCurrentMediaItem().playbackProperties.uri.toString(),
                player.getCurrentMediaItem().playbackProperties.uri.getPath().contains("/t" + first.get("trailer").getAsString() + "/"));
        assertTrue(shownTexts(hub.findViewById(R.id.home_content)).contains(
                hub.getString(R.string.comming_soon_title) + " " + first.get("name").getAsString()));

        // at its end the trailer plays again on a new player; the one replaced stops listening for
        // audio output changes
        player.seekTo(player.getDuration() - 100);
        assertNotNull("no replay", await(() -> {
            Player next = ((PlayerView) box.findViewById(R.id.player_view)).getPlayer();
            // A different player object, ready to play, marks the replay.
            return next != player && next != null && next.getPlaybackState() == Player.STATE_READY ? next : null;
        }));
        int listening = 0;
        for (ShadowApplication.Wrapper receiver : shadowOf(hub.getApplication()).getRegisteredReceivers()) {
            if (receiver.getIntentFilter().hasAction(AudioManager.ACTION_HDMI_AUDIO_PLUG)) listening++;
        }
        // Exactly one HDMI audio receiver is left registered, the new player's; two would mean the
        // replaced one was still registered.
        assertEquals(1, listening);
    }

    @Test
    public void theFirstBannerTileOpensItsFilm() throws Exception {
        HomeBoxActivity hub = startApp();
        View tile = await(() -> hub.findViewById(R.id.item_banner_title));
        // The first banner tile is expected to show the first film of col_hot.
        assertEquals(listNames("col_hot").get(0), ((TextView) tile).getText().toString());
        ((View) tile.getParent()).performClick();
        Intent detail = shadowOf(hub).getNextStartedActivity();
        assertEquals(FilmDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tile opens film 102, whose description the detail must then show.
        assertEquals("102", detail.getStringExtra("group_id"));
        FilmDetailActivity film = Robolectric.buildActivity(FilmDetailActivity.class, detail).setup().get();
        assertShown(film.findViewById(android.R.id.content), Arrays.asList("Three families share one stall at the night market."));
    }

    @Test
    public void aNotificationInTheMenuOpensItsFilm() throws Exception {
        HomeBoxActivity hub = startAppSignedIn();
        hub.mDrawerLayout.openDrawer(GravityCompat.START, false);
        View drawer = hub.findViewById(R.id.nav_view);
        // the menu's header previews the latest unread notifications
        assertShown(drawer, Arrays.asList("For you", "Maintenance"));
        tap(drawer, hub.getString(R.string.notification_title));
        assertShown(hub.findViewById(R.id.home_content), Arrays.asList("New episode", "For you"));
        // Tapping the notification's body opens episode 1023 of film 102.
        tap(hub.findViewById(R.id.home_content), "Night Market episode 3 is out.");
        Intent detail = shadowOf(hub).getNextStartedActivity();
        assertEquals(FilmDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("group_id"));
        assertEquals("1023", detail.getStringExtra("id"));
    }

    @Test
    public void aFilmMarkedOnTheHomeComingSoonBoxAppearsInMyList() throws Exception {
        HomeBoxActivity hub = startAppSignedIn();
        // The button is on the coming-soon row found earlier, which is the first coming film.
        comingSoonBox(hub).findViewById(R.id.btnWatchLater).performClick();
        String film = listNames("film_coming_soon").get(0);
        assertNotNull(await(() -> {
            try {
                // Wrapped because the Supplier cannot throw a checked exception; true or null is
                // returned, since await treats null as not ready.
                return listNames("MYLIST").contains(film) ? true : null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        menu(hub, hub.getString(R.string.menu_watch_later));
        assertShown(hub.findViewById(R.id.home_content), Arrays.asList(film));
    }

    @Test
    public void historyListsAWatchedFilmAndDeletingItEmptiesIt() throws Exception {
        HomeBoxActivity hub = startAppSignedIn();
        // Records 10 s of watch time for film 101 as the signed-in user, so it appears in the
        // history.
        call("POST", "account/watch-time", "id=101&time=10");
        menu(hub, hub.getString(R.string.menu_watch_later));
        View screen = hub.findViewById(R.id.home_content);
        // history is my list's second page
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertShown(screen, Arrays.asList("River of Stars"));
        // the toolbar's edit action shows each row's delete button
        shadowOf(hub).clickMenuItem(R.id.action_edit);
        View delete = await(() -> {
            View v = screen.findViewById(R.id.item_film_delete_iv);
            return v != null && v.isShown() ? v : null;
        });
        assertNotNull(delete);
        delete.performClick();
        // Waits until the row disappears from the screen, then confirms the server's history is
        // empty too.
        assertNotNull(await(() -> shownText(screen, "River of Stars") == null ? true : null));
        assertTrue(listNames("film_history").isEmpty());
    }

    @Test
    public void favouriteCategoriesChosenOnHomeAreSavedOnTheBackend() throws Exception {
        token = Screens.signIn("0912000001", "secret1").getAccessToken();
        // Unlike startAppSignedIn, the favourite categories picker is kept open here so its rows
        // can be tapped.
        HomeBoxActivity hub = startApp();
        View screen = hub.findViewById(R.id.home_content);
        tap(screen, "Action");
        tap(screen, "Family");
        hub.findViewById(R.id.btn_next).performClick();
        List<String> liked = await(() -> {
            try {
                List<String> ids = new ArrayList<>();
                for (JsonElement e : call("GET", "default/get-category-like", null).getAsJsonObject("data").getAsJsonArray("contents")) {
                    if (e.getAsJsonObject().get("isSelected").getAsBoolean()) ids.add(e.getAsJsonObject().get("id").getAsString());
                }
                // An empty list maps to null so await keeps polling until the saved choice
                // arrives.
                return ids.isEmpty() ? null : ids;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The ids must come back in the order the server lists them.
        assertEquals(Arrays.asList("cat_action", "cat_family"), liked);
    }
}
