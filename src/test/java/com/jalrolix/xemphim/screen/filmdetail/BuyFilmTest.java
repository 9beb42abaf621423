/*
 * Walks a signed-in user through buying film 103 under Robolectric against a local BackendServer
 * that is started before the test and stopped after it. Each step needs the one before it: the
 * film detail must load, then play opens the rent dialog, rent opens the payment notice, and the
 * notice's action starts PRActivity for a result. The payment page's HTML is fetched from the URL
 * its WebView last loaded, and its first link is handed to the WebView client, which finishes the
 * page with a failure result. That result is delivered back to the detail screen, whose streams
 * must still report 402.
 */
package com.jalrolix.xemphim.screen.filmdetail;

import static com.jalrolix.xemphim.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.Screens;
import com.jalrolix.xemphim.newdesign.screen.retail.PRActivity;
import com.jalrolix.xemphim.screen.filmdetail.activity.FilmDetailActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

/** Buying a paid film from its detail screen against the backend stand-in, whose payment page always ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BuyFilmTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // A new server is started before every test and stopped in stopServer, so this test talks
        // only to its own instance on the default port.
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void buyingAPaidFilmGoesThroughThePaymentPageAndItStaysLocked() throws Exception {
        // Signs in before the screen is built so the detail and the purchase are requested as this
        // user rather than as a guest.
        Screens.signIn("0912000001", "secret1");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FilmDetailActivity.class)
                .putExtra("group_id", "103").putExtra("id", "103");
        FilmDetailActivity activity = Robolectric.buildActivity(FilmDetailActivity.class, open).setup().get();
        FilmDetailFragment detail = activity.getFragment();
        // await polls until mFilmDetail is non-null and gives null on timeout, which fails here
        // with the message.
        assertNotNull("no detail", await(() -> detail.mFilmDetail));

        // play: the stream answers unpaid, so the rent dialog is offered instead of a player
        activity.findViewById(R.id.ivPlayMovie).performClick();
        // The dialog is looked up by tag and polled for, because it is only added once the stream
        // request has answered.
        DialogFragment rent = await(() -> (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("RentMovieDialogFragment"));
        assertNotNull("no rent dialog", rent);
        rent.getDialog().findViewById(R.id.rent_video_bt).performClick();

        // the app's PurchasePresenter asks to buy; the backend sends it to its payment page
        DialogFragment notice = await(() -> (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("ChangePaymentMethodDialog"));
        assertNotNull("no payment notice", notice);
        notice.getDialog().findViewById(R.id.btn_action).performClick();
        // The shadow records the started activity instead of launching it, so the test builds
        // PRActivity itself from this intent.
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PRActivity.class.getName(), pay.intent.getComponent().getClassName());

        // the browser's part: the WebView loads the page and the user follows its only link
        ActivityController<PRActivity> page = Robolectric.buildActivity(PRActivity.class, pay.intent).setup();
        WebView web = page.get().findViewById(R.id.payment_web_view);
        String html;
        // Robolectric's WebView renders nothing, so the page is fetched over HTTP from the URL the
        // activity asked it to load.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Takes the first double-quoted href value in the page, up to its closing quote.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        assertTrue(html, link.find());
        // True means the client handles the link itself instead of letting the WebView load it,
        // and this is where the page sets its result and finishes.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        assertTrue(page.get().isFinishing());
        Intent result = shadowOf(page.get()).getResultIntent();
        assertEquals(PRActivity.PaymentStatus.FAILURE, result.getSerializableExtra("PAYMENT_STATUS"));

        // back on the detail: not paid, so it stays refused
        shadowOf(activity).receiveResult(pay.intent, shadowOf(page.get()).getResultCode(), result);
        // Runs the work the result handler posted so the detail has reloaded before its streams
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // 402 is the HTTP status for payment required, so the film is still refused.
        assertEquals(402, detail.mFilmDetail.getStreams().getErrorCode());
    }
}
