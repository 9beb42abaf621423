/*
 * Drives the app's Firebase messaging service directly under Robolectric and checks what follows
 * from each call. A data-only push must become a posted notification whose tap intent leads
 * through SplashActivity and HomeBoxActivity to FilmDetailActivity. A push with an image URL
 * served by BackendServer must get an expanded view. A token registered after a login must make
 * the server list that user's notification for the token. Each test gets a fresh BackendServer on
 * its default port, stopped afterwards, and the helpers hand Screens.await suppliers that yield
 * null until the awaited thing exists.
 */
package com.jalrolix.xemphim.gcm;

import static com.jalrolix.xemphim.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.dto.AuthenData;
import com.jalrolix.xemphim.screen.filmdetail.activity.FilmDetailActivity;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;
import com.jalrolix.xemphim.screen.splash.SplashActivity;
import com.jalrolix.xemphim.util.AppPreferences;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Pushes delivered to the app's messaging service as FCM would, and its token sent to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The Robolectric application, used both to reach the NotificationManager and as the context
     * for AppPreferences reads and writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private MyGcmListenerService service;

    @Before
    public void start() throws Exception {
        // Started per test and stopped in stop(), so the fixed port is free again before the next
        // test binds it.
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
        // setupService runs the service's creation, so onMessageReceived and onNewToken can be
        // called on it directly, as FCM delivery would call them.
        service = Robolectric.setupService(MyGcmListenerService.class);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Reads the shadow NotificationManager and yields null while nothing has been posted, so await
     * keeps trying; once something is posted it returns the first notification.
     */
    private Notification shownNotification() throws InterruptedException {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return await(() -> shadowOf(manager).getAllNotifications().isEmpty() ? null : shadowOf(manager).getAllNotifications().get(0));
    }

    /**
     * Pulls started intents off the activity's queue until one targets the given class, discarding
     * those before it; null when the queue runs dry. Skipped intents are consumed, so a later call
     * cannot see them.
     */
    private static Intent started(Activity activity, Class<?> target) {
        for (Intent intent = shadowOf(activity).getNextStartedActivity(); intent != null; intent = shadowOf(activity).getNextStartedActivity()) {
            if (intent.getComponent().getClassName().equals(target.getName())) return intent;
        }
        return null;
    }

    /**
     * Payload of a DETAIL push for film 103. With a null imageUrl the image_url key is left out
     * entirely rather than mapped to null.
     */
    private static Map<String, String> push(String imageUrl) {
        Map<String, String> data = new HashMap<>();
        data.put("type", "DETAIL");
        data.put("title", "For you");
        data.put("message", "The Long Road is now showing.");
        data.put("id", "103");
        data.put("group_id", "103");
        data.put("notification_id", "n3");
        if (imageUrl != null) data.put("image_url", imageUrl);
        return data;
    }

    @Test
    public void aTappedPushOpensTheFilmItNames() throws Exception {
        // Grants storage permissions and turns off the welcome screen before the tap is replayed,
        // since the test expects splash to go on to the hub.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppPreferences.disableWelcomeShow(context);

        // The message carries only data, no notification block, so the service itself must build
        // what is shown.
        service.onMessageReceived(new RemoteMessage.Builder("000000000000@gcm.googleapis.com").setData(push(null)).build());
        Notification notification = shownNotification();
        assertNotNull("no notification shown", notification);
        assertEquals("For you", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The Long Road is now showing.", notification.extras.getString(Notification.EXTRA_TEXT));

        // Android 12+ refuses a PendingIntent that says neither immutable nor mutable
        assertTrue(shadowOf(notification.contentIntent).isImmutable());

        // the tap: Splash with the push's data, then the hub it leads to, which opens the film
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The saved intent of the content PendingIntent is what a tap would start.
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // setup takes the splash through create, start and resume; the hub may be started later,
        // hence await rather than a single check.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        Intent home = await(() -> started(splash, HomeBoxActivity.class));
        assertNotNull("splash did not open the hub", home);
        // The hub is expected to start FilmDetailActivity during its own setup, so the film intent
        // is read at once; its id, group_id and notification_id extras must match push(): 103,
        // 103, n3.
        Activity hub = Robolectric.buildActivity(HomeBoxActivity.class, home).setup().get();
        Intent film = started(hub, FilmDetailActivity.class);
        assertNotNull("the film was not opened", film);
        assertEquals("103", film.getStringExtra("id"));
        assertEquals("103", film.getStringExtra("group_id"));
        assertEquals("n3", film.getStringExtra("notification_id"));
    }

    @Test
    public void aPushWithAnImageShowsItOnceFetched() throws Exception {
        // The image is requested from BackendServer's img path, so the notification depends on
        // that fetch succeeding.
        service.onMessageReceived(new RemoteMessage.Builder("000000000000@gcm.googleapis.com")
                .setData(push(server.baseUrl() + "img/103-h.png")).build());
        Notification notification = shownNotification();
        assertNotNull("no notification shown", notification);
        // A big content view shows the expanded layout was built once the image arrived; the tap
        // still goes to SplashActivity.
        assertNotNull(notification.bigContentView);
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aNewTokenIsRegisteredForTheSignedInUser() throws Exception {
        // Filled by the callback off the test thread; await reads it through login::get until it
        // is non-null.
        AtomicReference<AuthenData> login = new AtomicReference<>();
        // Signs in against BackendServer with the credentials it accepts; any error fails the test
        // through onError.
        ApiClient.getService().authorize(null, "login", null, "0912000001", "secret1", null, null, null, null,
                "Android", "device-1").enqueue(new AuthCallback<AuthenData>() {
            @Override
            public void onResponse(AuthenData data) {
                login.set(data);
            }

            @Override
            public void onError(String code, String message) {
                fail(code + " " + message);
            }
        });
        AuthenData a = await(login::get);
        // Stores the login the way the app does, so onNewToken can register the token for this
        // user.
        AppPreferences.saveLoginInfo(context, a.getAccessToken(), a.getRefressToken(), a.getFullName(), a.getUserId(), a.getMsisdn(),
                a.getExpiredTime(), a.getNeedShowMapAccount(), a.getIsUpdateAPP(), a.getIsForceUpdateAPP(), a.getAliasMsisdn());

        // Registering happens inside the service; the test sees it only through the server's
        // notification list below.
        service.onNewToken("fcm-token-1");

        // the stand-in now sends that device the notifications addressed to its user
        String listed = await(() -> {
            // Each attempt opens a fresh connection, parses the data array and returns "n3" only
            // when that notification is listed; otherwise it returns null so await asks again.
            // Checked exceptions become RuntimeException to fit the supplier.
            try (InputStreamReader in = new InputStreamReader(
                    new URL(server.baseUrl() + "default/get-list-notify?client_id=fcm-token-1").openStream(), StandardCharsets.UTF_8)) {
                for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("data")) {
                    if ("n3".equals(e.getAsJsonObject().get("notification_id").getAsString())) return "n3";
                }
                return null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals("n3", listed);
    }
}
