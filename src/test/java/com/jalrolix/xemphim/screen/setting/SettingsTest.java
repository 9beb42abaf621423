/*
 * Drives the app's settings screens end to end under Robolectric. Each test starts a local
 * backend, signs in one fixed phone, opens the home hub and reaches settings through its drawer
 * menu. It then taps views by id and checks the views, dialogs and toasts shown, the values kept
 * in AppPreferences, and the activities started. openSettings sets the hub and hubScreen fields
 * that shown, tap and the view searches read, so it must run before them. Server replies arrive on
 * other threads, so view lookups go through await, which idles the main looper until a value
 * appears or ten seconds pass.
 */
package com.jalrolix.xemphim.screen.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.Screens;
import com.jalrolix.xemphim.screen.filmdetail.FilmDetailFragment;
import com.jalrolix.xemphim.screen.filmdetail.activity.FilmDetailActivity;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;
import com.jalrolix.xemphim.screen.player.activity.ExoPlayerActivity;
import com.jalrolix.xemphim.screen.setting.fragment.control.ControlPoup;
import com.jalrolix.xemphim.util.AppPreferences;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.Supplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The settings screen and the data packages, opened from the home hub's menu against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The signed-in account's phone: the profile test expects it back verbatim in tvPhone, and
     * markPackagePaid takes it to mark that account's package.
     */
    private static final String PHONE = "0912000001";

    private BackendServer server;
    private Application app;
    /**
     * Set by openSettings and replaced in the recreation test; it stays null when a test never
     * opens settings, which the teardown checks before unregistering.
     */
    private HomeBoxActivity hub;
    /**
     * Kept so the recreation test can save the hub's instance state through its controller.
     */
    private ActivityController<HomeBoxActivity> hubScreen;

    @Before
    public void startServerAndSignIn() throws Exception {
        // A fresh server for each test, stopped in the teardown so the next test can start one on
        // the same port.
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
        app = RuntimeEnvironment.getApplication();
        // Signs in before any screen is built, so the hub starts with an account; the sign-out
        // test later checks that its access token is gone.
        Screens.signIn(PHONE, "secret1");
    }

    /** The hub listens on the app's EventBus, which outlives the test: its screens would answer the next test's taps. */
    @After
    public void stopServer() {
        if (hub != null) EventBus.getDefault().unregister(hub);
        server.stop();
    }

    /**
     * setup drives the activity through create, start and resume, so its views exist on return.
     */
    private static <A extends Activity> A open(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the value is there (replies arrive on other threads). */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        // The deadline is ten seconds and the sleep sits in the update clause, so it runs only
        // after a miss, polling every 10 ms.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            // Both null and Boolean.FALSE count as not ready, so a Supplier<Boolean> condition can
            // be awaited too; the package test's lambda returns false until the button reads
            // register. On timeout the result is null, which callers turn into assertNotNull
            // failures.
            if (result != null && !Boolean.FALSE.equals(result)) return result;
        }
        return null;
    }

    private JsonObject settings() throws Exception {
        // Reads the same settings JSON the app loads, so the html checks compare against whatever
        // the server serves, taking the reply's data object.
        try (InputStreamReader in = new InputStreamReader(new URL(server.baseUrl() + "default/get-setting").openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /** The shown view under root whose text is this one. */
    private static View shownText(View root, String text) {
        // A hidden subtree is skipped whole, so a matching text on a screen behind the current one
        // is not found; the search is depth-first and the first match in child order wins.
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shownText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown view with this id in the hub's screens. */
    private View shown(int id) throws InterruptedException {
        // Searches again on every poll, since a new screen may not be attached yet when the click
        // returns.
        return await(() -> {
            View view = hub.findViewById(R.id.home_content);
            return view == null ? null : shownById(view, id);
        });
    }

    private static View shownById(View root, int id) {
        // Same pruning as shownText but by id, so an id used on several stacked screens resolves
        // to the visible one.
        if (!root.isShown()) return null;
        if (root.getId() == id) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shownById(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void tap(int id) throws InterruptedException {
        View view = shown(id);
        // The id's resource entry name makes the failure message readable.
        assertNotNull("nothing shown with id " + app.getResources().getResourceEntryName(id), view);
        view.performClick();
        // Idling after the click runs the posted work it queued, such as screen changes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the hub and the settings screen from its side menu. */
    private void openSettings() throws InterruptedException {
        hubScreen = Robolectric.buildActivity(HomeBoxActivity.class).setup();
        hub = hubScreen.get();
        DrawerLayout drawer = hub.findViewById(R.id.drawer_layout);
        // Opened without animation so the menu is laid out at once.
        drawer.openDrawer(GravityCompat.START, false);
        RecyclerView entries = hub.findViewById(R.id.rvMenu);
        View menu = hub.findViewById(R.id.firstMenuContainer);
        String text = hub.getString(R.string.menu_setting);
        View view = await(() -> {
            // The menu rows are bound only as they scroll into view, so each pass scrolls one
            // position further and rechecks, idling 20 ms per step for the binding.
            for (int i = 0; entries.getAdapter() != null && i < entries.getAdapter().getItemCount(); i++) {
                View row = shownText(menu, text);
                if (row != null) return row;
                entries.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            // A last check after the whole list, or with no adapter yet, so that a null lets await
            // try again.
            return shownText(menu, text);
        });
        assertNotNull(text + " not in the menu", view);
        while (!view.isClickable()) view = (View) view.getParent();
        // The matched text view may not take clicks itself; the loop above climbs to the first
        // clickable ancestor, the row.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the hub closes the drawer with an animation, which runs only where views are drawn
        drawer.closeDrawer(GravityCompat.START, false);
    }

    /** Types the text key by key; a PIN field tells of a full PIN when its last key's animation ends. */
    private static void typeInto(View field, String text) {
        ((EditText) field).setText("");
        // Appending one character at a time fires the field's text watchers once per key, as a
        // keyboard would, instead of once for the whole PIN.
        for (char key : text.toCharArray()) ((EditText) field).append(String.valueOf(key));
        // A second of idle time lets the last key's animation end, which is when the full PIN is
        // reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theProfileShowsTheUsersPhoneAndTheirPackage() throws Exception {
        // Marked paid before the hub opens, so the profile reads the package on its first load.
        server.markPackagePaid(PHONE, "pkg_vip");
        openSettings();
        TextView phone = (TextView) shown(R.id.tvPhone);
        assertEquals(PHONE, phone.getText().toString());
        TextView registered = (TextView) shown(R.id.setting_registed);
        assertNotNull("the profile's package is not shown", registered);
        assertEquals("VIP", registered.getText().toString());
    }

    @Test
    public void theContactTermsAndPrivacyPagesShowTheSettingsHtml() throws Exception {
        openSettings();
        // types[i] is the htmlContent type whose page rows[i] opens.
        String[] types = {"contact", "term-condition", "privacy"};
        int[] rows = {R.id.setting_menu_support_ll, R.id.setting_menu_term_condition_ll, R.id.setting_menu_privacy_ll};
        for (int i = 0; i < types.length; i++) {
            String html = null;
            for (JsonElement e : settings().getAsJsonArray("htmlContent")) {
                JsonObject page = e.getAsJsonObject();
                // The last entry of a matching type wins; with none, html stays null and the page
                // is expected to load null data.
                if (types[i].equals(page.get("type").getAsString())) html = page.get("content").getAsString();
            }
            tap(rows[i]);
            WebView web = (WebView) shown(R.id.policy_content_wv);
            assertNotNull(types[i] + " page not shown", web);
            assertEquals(html, shadowOf(web).getLastLoadDataWithBaseURL().data);
            // Back returns to the settings list, so the next row is shown for the next tap.
            hub.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }

        // the last page, restored by the system after the process was killed, shows its html again
        tap(rows[2]);
        String html = shadowOf((WebView) shown(R.id.policy_content_wv)).getLastLoadDataWithBaseURL().data;
        Bundle saved = new Bundle();
        // Captures the hub's bundle as the system would before killing the process.
        hubScreen.saveInstanceState(saved);
        // hub is about to be reassigned, so the old instance is unregistered here; the teardown
        // only sees the new one.
        EventBus.getDefault().unregister(hub);
        // A new activity built from the saved bundle plays the restore after process death.
        hub = Robolectric.buildActivity(HomeBoxActivity.class).setup(saved).get();
        WebView web = (WebView) shown(R.id.policy_content_wv);
        assertNotNull("page not shown after recreation", web);
        assertEquals(html, shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void aQualityChosenIsKeptAndShown() throws Exception {
        openSettings();
        tap(R.id.setting_menu_quality_ll);
        tap(R.id.setting_quality_ll);
        View row = await(() -> shownText(hub.findViewById(R.id.quality_select_rv), "720p"));
        assertNotNull("720p not offered", row);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The RecyclerView's direct child is the whole list item, so the click lands on the row
        // rather than its label.
        row.performClick();
        // kept as the index in the settings' quality list
        assertEquals(3, AppPreferences.getSettingQuality(app));

        hub.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back on the quality settings screen, the summary shows the label for the stored index.
        assertEquals("720p", ((TextView) shown(R.id.setting_quality_info_tv)).getText().toString());
    }

    @Test
    public void aStoredQualityPastTheSettingsListShowsAuto() throws Exception {
        // An index of 99 lies beyond the served quality list, so the screen falls back to the auto
        // label.
        AppPreferences.saveSettingQuality(app, 99);
        openSettings();
        tap(R.id.setting_menu_quality_ll);
        assertEquals(app.getString(R.string.value_quality_auto), ((TextView) shown(R.id.setting_quality_info_tv)).getText().toString());
    }

    @Test
    public void aParentalPinAsksForThePinBeforeARestrictedFilmPlays() throws Exception {
        // the PIN and level (13+ and over) set on the settings' parental screen
        openSettings();
        tap(R.id.setting_menu_control_ll);
        tap(R.id.bt_account_setting);
        typeInto(shown(R.id.txt_pin_entry), "2468");
        tap(R.id.state_2);
        tap(R.id.bt_save);
        // The PIN is kept as the typed string.
        assertEquals("2468", AppPreferences.getControlPinCode(app));

        // a free 13+ film: the PIN is asked for instead of the player
        Intent film = new Intent(app, FilmDetailActivity.class).putExtra("group_id", "102").putExtra("id", "102");
        FilmDetailActivity detail = open(FilmDetailActivity.class, film);
        FilmDetailFragment fragment = detail.getFragment();
        // Waits for the presenter to load the film's detail, since the play button acts on it.
        assertNotNull("no detail", await(() -> fragment.getPresenter().getFilmDetail()));
        detail.findViewById(R.id.ivPlayMovie).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog pin = ShadowDialog.getLatestDialog();
        assertTrue("no PIN dialog", pin instanceof ControlPoup && pin.isShowing());
        // getNextStartedActivity takes the next queued intent; null means the player was not
        // launched.
        assertNull(shadowOf(detail).getNextStartedActivity());

        // a wrong PIN keeps it locked; the right one plays it
        typeInto(pin.findViewById(R.id.txt_pin_entry), "1111");
        // A wrong PIN shows the error view while the dialog stays open.
        assertEquals(View.VISIBLE, pin.findViewById(R.id.pin_error).getVisibility());
        assertNull(shadowOf(detail).getNextStartedActivity());
        typeInto(pin.findViewById(R.id.txt_pin_entry), "2468");
        // Awaited because the player is started after the full PIN is reported, not during the
        // call.
        Intent play = await(() -> shadowOf(detail).getNextStartedActivity());
        assertNotNull("the right PIN did not play", play);
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
    }

    @Test
    public void registeringADataPackageIsRefusedAsUnpaid() throws Exception {
        openSettings();
        tap(R.id.setting_menu_package_ll);
        View register = shown(R.id.btnRegister);
        assertNotNull("no package offered", register);
        // With no paid package the button reads register; the cancel test sees cancel_p on the
        // same button.
        assertEquals(hub.getString(R.string.register), ((TextView) register).getText().toString());
        register.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the package's popup, then its confirmation
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // In these popups the negative button is the one that goes ahead, as every confirmation
        // here is taken that way.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("VIP costs 30000, taken from your balance every month. Register now?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // billing refuses: its message, and no SMS composer or payment page
        String refusal = await(ShadowToast::getTextOfLatestToast);
        assertEquals("The registration was not made: this account has no way to pay", refusal);
        // No intent was queued, so neither an SMS composer nor a payment page was opened.
        assertNull(shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void aRegisteredPackageIsCancelledAndOfferedAgain() throws Exception {
        // A paid package turns the same button into a cancel.
        server.markPackagePaid(PHONE, "pkg_vip");
        openSettings();
        tap(R.id.setting_menu_package_ll);
        View cancel = shown(R.id.btnRegister);
        assertEquals(hub.getString(R.string.cancel_p), ((TextView) cancel).getText().toString());
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertEquals(hub.getString(R.string.msg_unregister_successful), await(ShadowToast::getTextOfLatestToast));
        // Waits for the button to flip back to register, using await's Boolean form; the view is
        // searched afresh each time because the list may be rebuilt.
        assertNotNull("the package is not offered again", await(() -> {
            TextView button = (TextView) shownById(hub.findViewById(R.id.home_content), R.id.btnRegister);
            return button != null && hub.getString(R.string.register).equals(button.getText().toString());
        }));
    }

    @Test
    public void signingOutFromTheSettingsForgetsTheUser() throws Exception {
        openSettings();
        tap(R.id.setting_menu_logout_ll);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppPreferences.hasAccessToken(app));
        // Signing out starts the hub again rather than staying on settings.
        assertEquals(HomeBoxActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }
}
