/*
 * Exercises the account flows through real activities under Robolectric against a local
 * BackendServer started per test, checking outcomes in AppPreferences, toasts and shown views. The
 * server is also queried directly for values the user would read elsewhere (captcha code, OTP) and
 * told to change token lifetimes or expire tokens. Helpers type into fields, click with the main
 * looper idled around the click, build activities, and catch activities started for a result. The
 * test hands those results back itself with receiveResult, since each screen is built separately.
 * Sign-in happens through the hub's side menu (signInFromMenu), directly on LoginActivity, or
 * through Screens.signIn.
 */
package com.jalrolix.xemphim.screen.login;

import static com.jalrolix.xemphim.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.Screens;
import com.jalrolix.xemphim.network.dto.AuthenData;
import com.jalrolix.xemphim.newdesign.screen.loginOTP.LoginOTPActivity;
import com.jalrolix.xemphim.screen.filmdetail.FilmDetailFragment;
import com.jalrolix.xemphim.screen.filmdetail.activity.FilmDetailActivity;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;
import com.jalrolix.xemphim.screen.home.dialog_terms_conditions.TermsConditionsDialog;
import com.jalrolix.xemphim.screen.mylist.MyListFragment;
import com.jalrolix.xemphim.screen.register.RegisterActivity;
import com.jalrolix.xemphim.screen.setting.sociallink.SocialLinkActivity;
import com.jalrolix.xemphim.util.AppPreferences;
import com.jalrolix.xemphim.util2.AuthUtils;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Sign-in and the account screens against the backend stand-in: login (password, captcha, device,
 * terms, Facebook), OTP login, register, phone link, change password, token refresh, logout.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private BackendServer server;
    /**
     * The application context under which every AppPreferences and AuthUtils check reads and
     * writes.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Each test starts its own server on the default port, and stopServer shuts it down
        // afterwards.
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Sets the text directly with no key events, so any key listeners on the field do not run.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        // Idling first applies pending work such as finished replies before the click; idling
        // after runs what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The code of the captcha picture, once the screen shows it. */
    private String captchaShown(View screen) throws InterruptedException {
        ImageView picture = screen.findViewById(R.id.captcha_iv);
        // The code is asked of the server only once the picture has a drawable, i.e. once the
        // screen has fetched a captcha, so it matches the one shown.
        return await(() -> picture.getDrawable() != null ? server.captcha() : null);
    }

    private static String toast() {
        // Null when no toast has been shown, which the await lambdas treat as not yet.
        return ShadowToast.getTextOfLatestToast();
    }

    private static <A extends Activity> A open(Class<A> type, Intent intent) {
        // The activity is created, started and resumed with this intent; the tests pass null when
        // no extras are needed.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ShadowActivity.IntentForResult startedForResult(Activity activity) throws InterruptedException {
        // Polled because the start may follow a network reply.
        return await(() -> shadowOf(activity).getNextStartedActivityForResult());
    }

    /** The login screen's own sign-in: number and password typed, the button tapped, the screen closed. */
    private static void signIn(LoginActivity login, String phone, String password) throws InterruptedException {
        type(login, R.id.login_phone_et, phone);
        type(login, R.id.login_password_et, password);
        click(login, R.id.login_login_bt);
        // A finishing login screen is the success signal; the latest toast is added to the failure
        // message to show why it stayed open.
        assertNotNull("the login screen stayed open: " + toast(), await(() -> login.isFinishing() ? true : null));
    }

    /** The shown view under root whose text is this one. */
    private static View shownText(View root, String text) {
        // isShown is false when this view or any ancestor is hidden, so a whole hidden subtree is
        // skipped.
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

    /** Opens the hub's side menu and taps the entry that shows this text, scrolling the menu to it. */
    private static void tapMenu(HomeBoxActivity hub, String text) throws InterruptedException {
        ((DrawerLayout) hub.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The menu is a RecyclerView, so entries off screen have no views until scrolled into
        // place.
        RecyclerView entries = hub.findViewById(R.id.rvMenu);
        View menu = hub.findViewById(R.id.firstMenuContainer);
        // Looks for the text, and when it is missing, scrolls to the next position, idling 20 ms
        // for layout before looking again. An entry at position 9 with six rows visible turns up
        // once the scroll brings it in. After the loop there is one last look, and the whole pass
        // is repeated until await gets a view.
        View view = await(() -> {
            for (int i = 0; entries.getAdapter() != null && i < entries.getAdapter().getItemCount(); i++) {
                View shown = shownText(menu, text);
                if (shown != null) return shown;
                entries.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            return shownText(menu, text);
        });
        assertNotNull(text + " not in the menu", view);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The hub's "Sign in" entry opens the login screen (request 111), which signs in; its result goes back. */
    private LoginActivity signInFromMenu(HomeBoxActivity hub, String phone, String password) throws InterruptedException {
        tapMenu(hub, hub.getString(R.string.menu_sign_in));
        ShadowActivity.IntentForResult request = startedForResult(hub);
        // The hub asks for the login screen with request code 111.
        assertEquals(111, request.requestCode);
        // Built from the hub's own request intent, so it sees the extras the hub sent.
        LoginActivity login = open(LoginActivity.class, request.intent);
        signIn(login, phone, password);
        // Delivers RESULT_OK to the hub as if the finished login had returned it, so the hub
        // refreshes its signed-in state.
        shadowOf(hub).receiveResult(request.intent, Activity.RESULT_OK, null);
        return login;
    }

    private JsonObject post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        // setDoOutput makes the connection send a body, which HttpURLConnection sends as a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for an error status, so a refused request raises an IOException
        // here.
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    private JsonObject get(String path, String authorization) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        // The value goes into the header unchanged, e.g. the "Bearer ..." string from
        // AppPreferences.getBearerToken.
        connection.setRequestProperty("Authorization", authorization);
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    @Test
    public void signingInFromTheMenuShowsTheUserThereAndSigningOutRemovesThem() throws Exception {
        HomeBoxActivity hub = Robolectric.buildActivity(HomeBoxActivity.class).setup().get();
        TextView phone = hub.findViewById(R.id.tvPhone);
        signInFromMenu(hub, "0912000001", "secret1");

        assertEquals("0912000001", phone.getText().toString());
        assertTrue(phone.isShown());
        assertEquals(View.GONE, hub.findViewById(R.id.header_login_bt).getVisibility());
        // the free month the login asks for is refused (unpaid), and asked for again next time
        assertEquals("No promotion is available for this number", await(() ->
                "No promotion is available for this number".equals(toast()) ? toast() : null));
        // The refused promotion leaves the free-month flag set, so the next sign-in asks for it
        // again.
        assertTrue(AppPreferences.isRegisterMonthFree(app));
        // the side menu is now the signed-in one
        tapMenu(hub, hub.getString(R.string.menu_watch_later));
        // The watch-later entry opens MyListFragment, found under its simple class name as the
        // tag; it is offered only in the signed-in menu.
        assertNotNull(await(() -> hub.getSupportFragmentManager().findFragmentByTag(MyListFragment.class.getSimpleName())));

        tapMenu(hub, hub.getString(R.string.logout));
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppPreferences.hasAccessToken(app));
        // Logout restarts the hub, so the signed-out header is checked on a new hub built from
        // that intent.
        Intent restart = shadowOf(hub).getNextStartedActivity();
        assertEquals(HomeBoxActivity.class.getName(), restart.getComponent().getClassName());
        HomeBoxActivity signedOut = open(HomeBoxActivity.class, restart);
        assertEquals(View.VISIBLE, signedOut.findViewById(R.id.header_login_bt).getVisibility());
        assertEquals("", ((TextView) signedOut.findViewById(R.id.tvPhone)).getText().toString());
    }

    @Test
    public void aBlankOrWrongPasswordIsRefusedWithItsMessage() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.login_phone_et, "0912000001");
        click(login, R.id.login_login_bt);
        // Checked without waiting: an empty password is refused during the click itself with the
        // app's own message.
        assertEquals(login.getString(R.string.message_error_passwordRequired), toast());

        type(login, R.id.login_password_et, "secret2");
        click(login, R.id.login_login_bt);
        // The wrong-password message comes from the server, so it is awaited.
        assertNotNull(await(() -> "Wrong phone number or password".equals(toast()) ? true : null));
        assertFalse(login.isFinishing());
        assertFalse(AppPreferences.hasAccessToken(app));
    }

    @Test
    public void afterThreeWrongPasswordsTheCaptchaShownLetsTheRightPasswordIn() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.login_phone_et, "0912000001");
        type(login, R.id.login_password_et, "wrong");
        // Three wrong attempts, each waiting for its toast and then clearing toasts so the next
        // wait sees only a fresh one.
        for (int i = 0; i < 3; i++) {
            click(login, R.id.login_login_bt);
            await(() -> toast());
            ShadowToast.reset();
        }
        // The fourth attempt gets the captcha demand instead of a plain refusal.
        click(login, R.id.login_login_bt);
        assertNotNull(await(() -> "Enter the code shown in the picture".equals(toast()) ? true : null));
        View captchaRow = login.findViewById(R.id.captcha_layout);
        assertNotNull(await(() -> captchaRow.getVisibility() == View.VISIBLE ? true : null));
        String captcha = captchaShown(captchaRow);

        type(login, R.id.login_password_et, "secret1");
        click(login, R.id.login_login_bt);
        // With the captcha row shown, an empty captcha field is refused during the click, before
        // the code is typed.
        assertEquals(login.getString(R.string.error_capcha_empty), toast());
        type(login, R.id.captcha_et, captcha);
        // signIn retypes phone and password; the typed captcha code stays in its field.
        signIn(login, "0912000001", "secret1");
        assertEquals("0912000001", AppPreferences.getMsisdn(app));
    }

    @Test
    public void deviceSignInFirstAsksForTheTermsAnEarlierSignInLeftPending() throws Exception {
        // user 4 has terms to accept: the password login stores that, then the user signs out
        signIn(open(LoginActivity.class, null), "0912000004", "secret4");
        // Signs out locally; the test then expects the pending terms that user 4's login recorded
        // to still apply.
        AppPreferences.logout(app, true);
        // With this ANDROID_ID the server offers device sign-in, and the later assertion expects
        // it to sign in 0912000001, not user 4.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-0001");

        LoginActivity login = open(LoginActivity.class, null);
        View deviceLogin = login.findViewById(R.id.login_device_tv);
        assertNotNull("the device check did not offer device sign-in", await(() -> deviceLogin.isShown() ? true : null));
        click(login, R.id.login_device_tv);
        // The terms dialog is looked up under the tag "dialog"; until it is accepted, no token is
        // stored.
        TermsConditionsDialog terms = await(() -> (TermsConditionsDialog) login.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertNotNull("no terms before device sign-in", terms);
        assertFalse(AppPreferences.hasAccessToken(app));

        ((CheckBox) terms.getView().findViewById(R.id.checkbox_term_conditions)).setChecked(true);
        terms.getView().findViewById(R.id.close_bt).performClick();
        // Ticking the box and closing the dialog completes the device sign-in, which finishes the
        // login screen.
        assertNotNull(await(() -> login.isFinishing() ? true : null));
        assertEquals("0912000001", AppPreferences.getMsisdn(app));
        // Accepting clears the locally stored pending-terms flag.
        assertFalse(AppPreferences.isTermConditionShow(app));
    }

    @Test
    public void termsPendingAfterASignInFromTheHubAreAcceptedThereAndAskedNoMore() throws Exception {
        HomeBoxActivity hub = Robolectric.buildActivity(HomeBoxActivity.class).setup().get();
        signInFromMenu(hub, "0912000004", "secret4");
        // Waits for both the fragment and its view, because the test reaches its checkbox and
        // button through getView.
        TermsConditionsDialog terms = await(() -> {
            TermsConditionsDialog d = (TermsConditionsDialog) hub.getSupportFragmentManager().findFragmentByTag("dialog");
            return d != null && d.getView() != null ? d : null;
        });
        assertNotNull("the hub did not ask for the terms", terms);

        ((CheckBox) terms.getView().findViewById(R.id.checkbox_term_conditions)).setChecked(true);
        terms.getView().findViewById(R.id.close_bt).performClick();
        // The flag is cleared as soon as close is tapped, before any reply is waited for.
        assertFalse(AppPreferences.isTermConditionShow(app));
        // the acceptance reached the server: the next login no longer asks
        assertNotNull(await(() -> {
            try {
                JsonObject reply = post("auth/authorize", "grant_type=login&username=0912000004&password=secret4");
                return reply.getAsJsonObject("data").get("show_accept_terms").getAsInt() == 0 ? true : null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
    }

    @Test
    public void refusedMobileDataSignInGoesOnToAnOtpLogin() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        // The server refuses the mobile-data sign-in, and the login screen then opens the OTP
        // login.
        click(login, R.id.login_login_3g_tv);
        ShadowActivity.IntentForResult request = startedForResult(login);
        assertNotNull("no OTP login after the refused mobile-data sign-in", request);
        assertEquals(LoginOTPActivity.class.getName(), request.intent.getComponent().getClassName());
        // The OTP screen is started for a result with request code 333.
        assertEquals(333, request.requestCode);

        LoginOTPActivity otp = open(LoginOTPActivity.class, request.intent);
        type(otp, R.id.register_phone_et, "0912000002");
        click(otp, R.id.register_continue_bt);
        View form = otp.findViewById(R.id.register_form_ll);
        assertNotNull(await(() -> form.isShown() ? true : null));
        // The server hands out the code it sent to this number.
        String code = server.otp("0912000002");
        // Whichever of "000000" and "111111" differs from the real code is typed, so the first
        // attempt is always wrong.
        type(otp, R.id.register_otp_et, code.equals("000000") ? "111111" : "000000");
        click(otp, R.id.register_bt);
        assertNotNull(await(() -> otp.getString(R.string.invalid_otp).equals(toast()) ? true : null));

        type(otp, R.id.register_otp_et, code);
        click(otp, R.id.register_bt);
        assertNotNull(await(() -> otp.isFinishing() ? true : null));
        // The OTP screen's own result code and intent are passed back to the login screen, which
        // then finishes with the number stored.
        shadowOf(login).receiveResult(request.intent, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());
        assertTrue(login.isFinishing());
        assertEquals("0912000002", AppPreferences.getMsisdn(app));
    }

    @Test
    public void anAccountRegisteredFromTheLoginScreenSignsIn() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.login_register_tv);
        // Register is started plainly, not for a result, so its outcome reaches login only through
        // the account it creates.
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), started.getComponent().getClassName());

        RegisterActivity register = open(RegisterActivity.class, started);
        type(register, R.id.register_phone_et, "0912000010");
        click(register, R.id.register_continue_bt);
        View form = register.findViewById(R.id.register_form_ll);
        assertNotNull(await(() -> form.isShown() ? true : null));
        // The OTP is taken from the server, as the user would read it from a text message.
        type(register, R.id.register_otp_et, server.otp("0912000010"));
        type(register, R.id.register_password_et, "secret10");
        type(register, R.id.register_password_again_et, "secret10");
        click(register, R.id.register_bt);
        assertNotNull(await(() -> register.isFinishing() ? true : null));
        assertEquals(register.getString(R.string.msg_register_successful), toast());

        // The first login screen is still open and signs in with the newly registered account.
        signIn(login, "0912000010", "secret10");
        assertEquals("0912000010", AppPreferences.getMsisdn(app));
    }

    @Test
    public void aPasswordChangedInTheSettingsIsTheOneThatSignsIn() throws Exception {
        HomeBoxActivity hub = Robolectric.buildActivity(HomeBoxActivity.class).setup().get();
        signInFromMenu(hub, "0912000002", "secret2");
        tapMenu(hub, hub.getString(R.string.menu_setting));
        // The settings and change-password views live inside the hub, so they are found through it
        // once they are shown.
        View changeRow = await(() -> hub.findViewById(R.id.setting_menu_change_pass_ll));
        changeRow.performClick();
        View button = await(() -> hub.findViewById(R.id.change_password_bt));
        String captcha = captchaShown(hub.findViewById(R.id.change_pass_parent_view));
        type(hub, R.id.change_password_old_et, "secret2");
        type(hub, R.id.change_password_new_et, "better2");
        type(hub, R.id.change_password_retype_et, "better2");
        // The captcha code was read from the server after the change-password picture was drawn.
        type(hub, R.id.captcha_et, captcha);
        button.performClick();
        assertNotNull(await(() -> hub.getString(R.string.change_password_successful).equals(toast()) ? true : null));

        // Signs out locally so the next login goes to the server, where the old password is
        // refused and the new one accepted.
        AppPreferences.logout(app, true);
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.login_phone_et, "0912000002");
        type(login, R.id.login_password_et, "secret2");
        click(login, R.id.login_login_bt);
        assertNotNull(await(() -> "Wrong phone number or password".equals(toast()) ? true : null));
        signIn(login, "0912000002", "better2");
        assertTrue(AppPreferences.hasAccessToken(app));
    }

    @Test
    public void anExpiredTokenIsRefreshedBeforeTheFavouriteIsSent() throws Exception {
        FilmDetailActivity screen = open(FilmDetailActivity.class,
                new Intent(app, FilmDetailActivity.class).putExtra("group_id", "101"));
        FilmDetailFragment detail = screen.getFragment();
        // The favourite is tapped only after the film's detail has loaded.
        assertNotNull(await(() -> detail.getPresenter().getFilmDetail()));

        // a session whose token lasts a second, which then runs out at both ends
        server.setTokenLifetimeSeconds(1);
        AuthenData data = Screens.signIn("0912000001", "secret1");
        assertNotNull(await(() -> AuthUtils.getAuthState(app) == AuthUtils.AuthState.REFRESH_TOKEN ? true : null));
        server.expireAccessTokens();
        server.setTokenLifetimeSeconds(3600);
        String expired = AppPreferences.getAccessToken(app);
        // The stored token is still the one from the sign-in, so any change later comes from a
        // refresh.
        assertEquals(data.getAccessToken(), expired);

        screen.findViewById(R.id.btnAddFavorite).performClick();
        // Polls the server's MYLIST page with whatever bearer token is stored now, until film
        // "101" is in it. A failed request counts as not yet, so a refused token just means
        // another round.
        String fresh = await(() -> {
            try {
                String token = AppPreferences.getBearerToken(app);
                return get("default/get-more-content?id=MYLIST&offset=0&limit=30", token).getAsJsonObject("data")
                        .getAsJsonArray("contents").toString().contains("\"101\"") ? token : null;
            } catch (Exception e) {
                return null;
            }
        });
        assertNotNull("the favourite was not sent with a fresh token", fresh);
        // getBearerToken returns the "Bearer " form, so the comparison adds that prefix to the
        // expired token.
        assertNotEquals("Bearer " + expired, fresh);
    }

    @Test
    public void aTokenTheServerRefusesAsExpiredIsRefreshedAndTheSettingsStillLoad() throws Exception {
        AuthenData data = Screens.signIn("0912000002", "secret2");
        // Only the server side is expired, so the client sends the token and has to react to the
        // server's refusal.
        server.expireAccessTokens();
        HomeBoxActivity hub = Robolectric.buildActivity(HomeBoxActivity.class).setup().get();
        tapMenu(hub, hub.getString(R.string.menu_setting));
        assertNotNull("the profile did not load", await(() -> {
            TextView linked = hub.findViewById(R.id.setting_menu_facebook_link_status);
            // The settings screen shows the signed-in number once the profile has loaded, which
            // needs the refreshed token.
            return linked != null && "0912000002".equals(linked.getText().toString()) ? true : null;
        }));
        assertNotEquals(data.getAccessToken(), AppPreferences.getAccessToken(app));
    }

    /**
     * Facebook can't be reached here: the test plays Facebook's own login activity, which the SDK's
     * LoginManager starts for a result, and answers it as that activity does after a sign-in (a
     * LoginClient.Result holding the user's Facebook token). The rest is the app's and the SDK's code.
     */
    private static Intent facebookSignedIn(Intent request, String facebookToken) throws Exception {
        // Reads the SDK's login request out of the bundle extra of the intent that started
        // FacebookActivity; the result is built from it.
        Parcelable loginRequest = request.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // A Facebook token for the given string under the SDK's application id, with user id "fb-"
        // plus the token string, two permissions and source WEB_VIEW; the remaining arguments are
        // null.
        AccessToken token = new AccessToken(facebookToken, FacebookSdk.getApplicationId(), "fb-" + facebookToken,
                Arrays.asList("public_profile", "email"), null, null, AccessTokenSource.WEB_VIEW, null, null, null);
        Class<?> resultType = Class.forName("com.facebook.login.LoginClient$Result");
        // createTokenResult is not public, so it is found by reflection and opened with
        // setAccessible before being invoked statically.
        Method tokenResult = resultType.getDeclaredMethod("createTokenResult", loginRequest.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        Bundle extras = new Bundle();
        // The result goes under the extra key that the SDK reads back from FacebookActivity's
        // reply.
        extras.putParcelable("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, loginRequest, token));
        return new Intent().putExtras(extras);
    }

    @Test
    public void aFacebookSignInThenLinksAPhoneNumberFromTheSettings() throws Exception {
        HomeBoxActivity hub = Robolectric.buildActivity(HomeBoxActivity.class).setup().get();
        tapMenu(hub, hub.getString(R.string.menu_sign_in));
        ShadowActivity.IntentForResult loginRequest = startedForResult(hub);
        LoginActivity login = open(LoginActivity.class, loginRequest.intent);
        click(login, R.id.login_facebook_btn);
        ShadowActivity.IntentForResult facebook = startedForResult(login);
        // The SDK starts its own FacebookActivity for a result, which the test answers itself in
        // place of a real sign-in.
        assertEquals("com.facebook.FacebookActivity", facebook.intent.getComponent().getClassName());
        shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_OK, facebookSignedIn(facebook.intent, "fb-token-hai"));
        assertNotNull("the Facebook sign-in did not finish", await(() -> login.isFinishing() ? true : null));
        // The login screen's finish is handed back to the hub by hand, as in signInFromMenu.
        shadowOf(hub).receiveResult(loginRequest.intent, Activity.RESULT_OK, null);
        // For a Facebook account the header shows the user's name in the field that otherwise
        // holds the phone number.
        assertEquals("Hai Facebook", ((TextView) hub.findViewById(R.id.tvPhone)).getText().toString());
        String facebookToken = AppPreferences.getAccessToken(app);

        tapMenu(hub, hub.getString(R.string.menu_setting));
        View linkRow = await(() -> {
            View row = hub.findViewById(R.id.setting_menu_facebook_link_ll);
            return row != null && row.isShown() ? row : null;
        });
        assertNotNull("no phone link in the settings", linkRow);
        linkRow.performClick();
        ShadowActivity.IntentForResult linkRequest = startedForResult(hub);
        SocialLinkActivity link = open(SocialLinkActivity.class, linkRequest.intent);
        // The captcha code is read once the link screen has drawn its picture, and typed before
        // asking for the OTP.
        type(link, R.id.captcha_et, captchaShown(link.findViewById(R.id.link_parent_view)));
        type(link, R.id.link_phone_et, "0912000009");
        click(link, R.id.link_get_otp);
        View confirm = link.findViewById(R.id.link_confirm_ll);
        assertNotNull(await(() -> confirm.isShown() ? true : null));
        type(link, R.id.link_otp_et, server.otp("0912000009"));
        click(link, R.id.link_account_ll);
        assertNotNull(await(() -> link.isFinishing() ? true : null));
        assertEquals("0912000009", AppPreferences.getMsisdn(app));
        // Linking the number gives the session a new access token, which replaces the Facebook
        // sign-in's token in the stored preferences.
        assertNotEquals(facebookToken, AppPreferences.getAccessToken(app));
    }
}
