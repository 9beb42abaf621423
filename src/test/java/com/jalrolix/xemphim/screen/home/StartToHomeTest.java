/*
 * Drives the app under Robolectric against a local BackendServer that each test starts and stops:
 * the splash-to-welcome-to-hub path, the splash's error dialog and retry when the server is down,
 * and a genre opened from the hub's side menu. Expected values are read over HTTP from that same
 * server by get, so the assertions follow whatever data it serves. Screen state is read by walking
 * the view tree with shownText and shownTexts. The lambdas handed to await return null until the
 * wanted state has appeared.
 */
package com.jalrolix.xemphim.screen.home;

import static com.jalrolix.xemphim.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.screen.common.adapter.HomeBoxAdapter;
import com.jalrolix.xemphim.screen.splash.SplashActivity;
import com.jalrolix.xemphim.screen.welcome.WelcomeActivity;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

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
 * The app started from its launcher against the backend stand-in, as far as the home screen, and
 * the home hub's side menu leading to a genre's films.
 */
@RunWith(RobolectricTestRunner.class)
public class StartToHomeTest {

    /**
     * Reassigned inside a test that stops and restarts the server, so stopServer always stops the
     * instance that is current.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Every test gets its own server on the default port, started before any activity is
        // built.
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
        // Storage permissions are granted on the shadow application up front, so the screens run
        // as if the user had already allowed them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The shown view under root whose text is this one. */
    private static View shownText(View root, String text) {
        // isShown is false when this view or any ancestor is hidden, so a whole hidden subtree is
        // skipped.
        if (!root.isShown()) return null;
        // Only an exact match of the whole text counts, and the first match in depth-first order
        // wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shownText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row (the clickable parent) that shows this text. */
    private static void tap(View root, String text) throws InterruptedException {
        // Menu rows fill in asynchronously, so the lookup is polled rather than done once.
        View view = await(() -> shownText(root, text));
        assertNotNull(text + " not shown", view);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        // Idling the main looper runs the work the click posted before the test's next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects, in depth-first order, the non-empty texts of every shown TextView under view, and
     * skips hidden subtrees.
     */
    private static void shownTexts(View view, List<String> into) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shownTexts(((ViewGroup) view).getChildAt(i), into);
        }
    }

    private JsonObject get(String path) throws Exception {
        // Plain HTTP GET on the server's base URL plus the path; try-with-resources closes the
        // stream.
        try (InputStreamReader in = new InputStreamReader(new URL(server.baseUrl() + path).openStream(), StandardCharsets.UTF_8)) {
            // The reply must be a JSON object; getAsJsonObject throws on anything else.
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** The names of the non-empty boxes the stand-in's home reply holds for a signed-out user. */
    private List<String> backendBoxNames() throws Exception {
        List<String> names = new ArrayList<>();
        for (JsonElement e : get("film/get-home-film-v2").getAsJsonArray("data")) {
            JsonObject box = e.getAsJsonObject();
            // Boxes with no contents are dropped, so [A with 3 items, B with 0, C with 2] gives
            // [A, C].
            if (box.getAsJsonArray("contents").size() > 0) names.add(box.get("name").getAsString());
        }
        return names;
    }

    @Test
    public void firstStartPassesWelcomeAndShowsTheBackendsHomeBoxes() throws Exception {
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash moves on only after its own startup work, so its next activity is polled for.
        Intent welcome = await(() -> shadowOf(splash).getNextStartedActivity());
        assertNotNull("splash went nowhere", welcome);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());

        Activity welcomeScreen = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        welcomeScreen.findViewById(R.id.tvCancel).performClick();
        // Read at once without await, so tapping tvCancel has to start the hub synchronously.
        Intent home = shadowOf(welcomeScreen).getNextStartedActivity();
        assertEquals(HomeBoxActivity.class.getName(), home.getComponent().getClassName());

        final HomeBoxActivity hub = Robolectric.buildActivity(HomeBoxActivity.class, home).setup().get();
        final SuperRecyclerView list = hub.findViewById(R.id.box_recycler_view);
        List<String> expected = backendBoxNames();
        // Polls until the adapter exists and holds as many boxes as the backend reply, then
        // collects their names in adapter order.
        List<String> shown = await(() -> {
            HomeBoxAdapter adapter = (HomeBoxAdapter) list.getAdapter();
            if (adapter == null || adapter.getItemCount() != expected.size()) return null;
            List<String> names = new ArrayList<>();
            for (int i = 0; i < adapter.getItemCount(); i++) names.add(adapter.getItem(i).getName());
            return names;
        });
        // An equals on lists, so both the order and the names must match.
        assertEquals(expected, shown);
        // the first titled box is on screen, under the banner
        List<String> texts = new ArrayList<>();
        shownTexts(list, texts);
        // Index 1 needs at least two non-empty boxes in the reply.
        assertTrue(texts + " lacks " + expected.get(1), texts.contains(expected.get(1)));
    }

    @Test
    public void aStartThatCannotReachTheServerSaysSoAndTriesAgainOnOk() throws Exception {
        // Stopped before the splash is built, so the splash's first request fails.
        server.stop();
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog error = await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        assertNotNull("the splash said nothing", error);
        assertTrue(error.isShowing());
        // While the error dialog is up, the splash has started nothing.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Restarted on the same port before OK is tapped, so the retry that OK triggers can reach
        // it.
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent welcome = await(() -> shadowOf(splash).getNextStartedActivity());
        assertNotNull("splash went nowhere", welcome);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
    }

    @Test
    public void aGenrePickedInTheSideMenuListsThatGenresFilms() throws Exception {
        // The first category in the settings reply is the genre the menu is expected to list.
        JsonObject genre = get("default/get-setting").getAsJsonObject("data").getAsJsonArray("categories").get(0).getAsJsonObject();
        List<String> expected = new ArrayList<>();
        // Asks for the same page the screen is expected to show: the genre's getMoreContentId with
        // offset 0 and limit 12.
        for (JsonElement e : get("default/get-more-content?id=" + genre.get("getMoreContentId").getAsString()
                + "&offset=0&limit=12").getAsJsonObject("data").getAsJsonArray("contents")) {
            expected.add(e.getAsJsonObject().get("name").getAsString());
        }

        HomeBoxActivity hub = Robolectric.buildActivity(HomeBoxActivity.class).setup().get();
        // Opened without animation, so the drawer's rows are laid out straight away.
        hub.mDrawerLayout.openDrawer(GravityCompat.START, false);
        View drawer = hub.findViewById(R.id.nav_view);
        // The first tap opens the category list and the second picks the genre in it.
        tap(drawer, hub.getString(R.string.menu_category));
        tap(drawer, genre.get("name").getAsString());

        assertEquals(genre.get("name").getAsString(), hub.getSupportActionBar().getTitle());
        List<String> shown = await(() -> {
            List<String> texts = new ArrayList<>();
            shownTexts(hub.findViewById(R.id.home_content), texts);
            // containsAll ignores order and any other texts, so the check only needs every
            // expected film name to be on screen.
            return texts.containsAll(expected) ? texts : null;
        });
        assertNotNull("the genre's films " + expected + " are not shown", shown);
    }
}
