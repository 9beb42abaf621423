/*
 * Drives the app through its own screens under Robolectric and collects what each one shows. start
 * owns the flow: the server, the permissions, then a loop that follows each activity the current
 * one starts until the home screen or a dead end, then the drawer. nextStarted finds the next
 * activity, tapping through the welcome slides on the way. record and shownTexts append visible
 * texts to the shared report, which is written to the file and standard output only after the flow
 * ends. Every wait goes through idleFor, which advances the main looper while real time passes, so
 * replies from other threads can land.
 */
package com.jalrolix.xemphim;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.jalrolix.xemphim.screen.home.HomeBoxActivity;
import com.jalrolix.xemphim.screen.splash.SplashActivity;
import com.jalrolix.xemphim.screen.welcome.WelcomeActivity;

import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * The README's start command (not a test: surefire runs it only when named with -Dtest=AppStart):
 * starts the backend stand-in, launches the launcher activity under Robolectric, grants the storage
 * permissions a user would, lets the app's own flow run (tapping through the welcome slides as a
 * user does) to the home screen, opens the side menu, and writes what each screen reached shows to
 * target/start/screens.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Filled by record across all screens, in the order they were reached.
     */
    private final StringBuilder report = new StringBuilder();

    @Test
    public void start() throws Exception {
        // On the port of the app's api_base_url setting.
        BackendServer server = BackendServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort());
        // The finally block frees the server's port even when a screen throws.
        try {
            // Granted before the first activity starts, so permission checks pass without a system
            // dialog.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            record(screen, "");
            // Ends at HomeBoxActivity or when nextStarted returns null; each new activity is built
            // from the Intent the previous one sent, so its extras come along.
            while (!(screen instanceof HomeBoxActivity)) {
                Intent next = nextStarted(screen);
                if (next == null) {
                    break;
                }
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                record(screen, "");
            }
            if (screen instanceof HomeBoxActivity) {
                DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
                // false opens the drawer without animation; the looper then runs for a second so
                // the menu can fill in.
                drawer.openDrawer(GravityCompat.START, false);
                idleFor(1000);
                record(screen, " (side menu open)");
            }
        } finally {
            server.stop();
        }
        // The path is relative to the working directory; mkdirs creates target/start when it is
        // missing.
        File out = new File("target/start/screens.txt");
        out.getParentFile().mkdirs();
        try (PrintWriter writer = new PrintWriter(out, StandardCharsets.UTF_8.name())) {
            writer.print(report);
        }
        System.out.print(report);
        System.out.println("Written to " + out.getAbsolutePath());
    }

    /**
     * The activity the screen starts by itself; on the welcome slides, the user taps the start
     * button until the app moves on.
     */
    private Intent nextStarted(Activity screen) throws InterruptedException {
        // Allows up to 10 rounds. On any screen but the welcome one, the first round waits up to
        // 10 s for a started activity and returns null if none comes. On the welcome screen, each
        // round checks once after 50 ms and then taps start, so there are at most 10 taps.
        for (int tap = 0; tap < 10; tap++) {
            for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
                idleFor(50);
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next != null) {
                    return next;
                }
                if (screen instanceof WelcomeActivity) {
                    break;
                }
            }
            if (!(screen instanceof WelcomeActivity)) {
                return null;
            }
            screen.findViewById(R.id.welcome_start_tv).performClick();
            idleFor(200);
            record(screen, " (after a tap on the start button)");
        }
        return null;
    }

    private static void idleFor(long millis) throws InterruptedException {
        // The looper clock moves 10 ms per step while the thread sleeps 10 ms, so posted and
        // delayed tasks run in step with real time.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private void record(Activity screen, String note) throws InterruptedException {
        // Waits 1.5 s first so the screen can load and draw before its texts are read.
        idleFor(1500);
        List<String> texts = new ArrayList<>();
        shownTexts(screen.getWindow().getDecorView(), texts);
        report.append("== ").append(screen.getClass().getSimpleName()).append(note).append('\n');
        for (String text : texts) {
            // Newlines become spaces so each text takes one line of the report.
            report.append("   ").append(text.replace('\n', ' ')).append('\n');
        }
    }

    private static void shownTexts(View view, List<String> into) {
        // isShown is false when the view or any ancestor is not visible, so hidden branches are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped; buttons and other TextView subclasses are read too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
