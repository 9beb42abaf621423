/*
 * Exercises the game screen, the permission activity and the detail popup's packages against a
 * BackendServer on its default port, started before and stopped after each test. data() reads the
 * same JSON the app reads, so most expectations come from the server's replies rather than from
 * fixed values. openGame finds the GAME tile in the home reply and passes it through
 * ContentClickListener to get the intent that starts GameActivity. Signed-in and guest paths both
 * end with the game page loaded in the WebView.
 */
package com.jalrolix.xemphim.screen;

import static com.jalrolix.xemphim.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.Screens;
import com.jalrolix.xemphim.binding2.PackageItemBinding;
import com.jalrolix.xemphim.network.dto.Box;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.permission.PermissionManager;
import com.jalrolix.xemphim.screen.dummy.PermissionActivity;
import com.jalrolix.xemphim.screen.filmdetail.activity.FilmDetailActivity;
import com.jalrolix.xemphim.screen.filmdetail.newPopup.DetailPopupFragment;
import com.jalrolix.xemphim.screen.game.GameActivity;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;
import com.jalrolix.xemphim.screen.home.click.ContentClickListener;
import com.jalrolix.xemphim.screen.login.LoginActivity;
import com.jalrolix.xemphim.util.AppPreferences;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The game screen, the permission trampoline and the detail popup's packages, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GamePermissionPopupTest {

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
     * Sends a GET with an optional Authorization header and returns the "data" member of the reply
     * object. HttpURLConnection throws on an error status, so a refused request fails the test.
     */
    private JsonElement data(String path, String authorization) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        if (authorization != null) connection.setRequestProperty("Authorization", authorization);
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().get("data");
        }
    }

    /** Taps the home reply's game tile, as the home screen's tile listener does: the game screen it starts. */
    private GameActivity openGame() throws Exception {
        Content game = null;
        for (JsonElement box : data("film/get-home-film-v2", null).getAsJsonArray()) {
            for (JsonElement c : box.getAsJsonObject().getAsJsonArray("contents")) {
                // When several contents are of type GAME, the last one found is used.
                if ("GAME".equals(c.getAsJsonObject().get("type").getAsString())) game = new Gson().fromJson(c, Content.class);
            }
        }
        assertNotNull("no game on the home screen", game);
        // Built but not set up: it only gives the click listener an activity to start from, and
        // shadowOf(hub) records what it started.
        HomeBoxActivity hub = Robolectric.buildActivity(HomeBoxActivity.class).get();
        new ContentClickListener(hub, game, Box.Type.FILM).onClick(null);
        ShadowActivity.IntentForResult started = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(GameActivity.class.getName(), started.intent.getComponent().getClassName());
        // The listener must start the game for a result with request code 111.
        assertEquals(111, started.requestCode);
        return Robolectric.buildActivity(GameActivity.class, started.intent).setup().get();
    }

    private String loadedUrl(GameActivity game) throws InterruptedException {
        WebView web = game.findViewById(R.id.game_layout);
        // Polls through Screens.await for the URL the game WebView last loaded.
        return await(() -> shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theGameScreenLoadsTheGamePageForASignedInUser() throws Exception {
        Screens.signIn("0912000001", "secret1");
        // The expected page is what get-game returns for the signed-in user's bearer token.
        String page = data("default/get-game", AppPreferences.getBearerToken(RuntimeEnvironment.getApplication()))
                .getAsJsonObject().get("urlGame").getAsString();
        assertEquals(page, loadedUrl(openGame()));
    }

    @Test
    public void theGameScreenAsksAGuestToSignInThenLoadsTheGame() throws Exception {
        GameActivity game = openGame();
        // A guest is sent to LoginActivity for a result, and nothing is loaded into the WebView
        // yet.
        ShadowActivity.IntentForResult login = await(() -> shadowOf(game).getNextStartedActivityForResult());
        assertNotNull("no login asked", login);
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(null, shadowOf((WebView) game.findViewById(R.id.game_layout)).getLastLoadedUrl());

        Screens.signIn("0912000001", "secret1");
        // Signing in first and then delivering RESULT_OK for the login intent is what makes the
        // screen load baseUrl + "game/".
        shadowOf(game).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(server.baseUrl() + "game/", loadedUrl(game));
    }

    @Test
    public void thePermissionTrampolineHandsTheGrantBackToTheCaller() throws Exception {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With the permissions not granted, ensurePermissions returns false and starts
        // PermissionActivity; once they are granted it returns true.
        assertFalse(PermissionManager.ensurePermissions(storage));
        Intent trampoline = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), trampoline.getComponent().getClassName());

        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, trampoline).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(List.of(storage), List.of(asked.requestedPermissions));
        // the user allows both
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Robolectric shows no system dialog, so the grant is made on the shadow application and
        // the result is handed to the activity directly.
        activity.onRequestPermissionsResult(asked.requestCode, storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
        assertTrue(PermissionManager.ensurePermissions(storage));
    }

    /**
     * Measures the list at 1080 px wide with unbounded height and lays it out so that every row
     * gets a view holder. It then idles the looper so pending binds run, and reads each row's text
     * through its PackageItemBinding in adapter order.
     */
    private static List<String> cells(View popup, int listId) {
        RecyclerView list = popup.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View cell = list.findViewHolderForAdapterPosition(i).itemView;
            texts.add(DataBindingUtil.<PackageItemBinding>getBinding(cell).text.getText().toString());
        }
        return texts;
    }

    @Test
    public void theDetailPopupListsTheFilmsPackagesAndRegisteringIsRefused() throws Exception {
        Screens.signIn("0912000001", "secret1");
        // Names and fees under streams.popup.packages.content for group 105, kept in order, are
        // what the two popup lists must show.
        JsonArray offered = data("playlist/get-detail?id=105", AppPreferences.getBearerToken(RuntimeEnvironment.getApplication()))
                .getAsJsonObject().getAsJsonObject("streams").getAsJsonObject("popup").getAsJsonObject("packages")
                .getAsJsonArray("content");
        List<String> names = new ArrayList<>();
        List<String> prices = new ArrayList<>();
        for (JsonElement p : offered) {
            names.add(p.getAsJsonObject().get("name").getAsString());
            prices.add(p.getAsJsonObject().get("fee").getAsString());
        }

        FilmDetailActivity activity = Robolectric.buildActivity(FilmDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FilmDetailActivity.class).putExtra("group_id", "105")).setup().get();
        TextView title = activity.findViewById(R.id.fragment_film_detail_tvTitle);
        // The detail has loaded once its title has text; otherwise await yields null and the
        // assertion fails.
        assertNotNull("no detail", await(() -> title.getText().length() > 0 ? true : null));
        activity.findViewById(R.id.ivPlayMovie).performClick();
        // The popup is found by the fragment tag equal to its class's simple name.
        DetailPopupFragment popup = await(() -> (DetailPopupFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(DetailPopupFragment.class.getSimpleName()));
        assertNotNull("no package popup", popup);
        View view = await(popup::getView);
        assertEquals(names, cells(view, R.id.rv_package_name));
        assertEquals(prices, cells(view, R.id.rv_package_price));

        // the first package is chosen; the stand-in refuses to register it unpaid
        view.findViewById(R.id.btn_register).performClick();
        // The refusal is the newest dialog that is not the popup's own and has a message view; its
        // text is checked word for word.
        Dialog refused = await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != popup.getDialog() && latest.findViewById(android.R.id.message) != null ? latest : null;
        });
        assertNotNull("no refusal shown", refused);
        assertEquals("The registration was not made: this account has no way to pay",
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
    }
}
