package com.jalrolix.xemphim;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.Supplier;

/** What the screen tests share. */
public final class Screens {
    private Screens() {
    }

    /**
     * Runs the main looper, its clock moving on, until the value is there (replies arrive on other
     * threads); null after 10 s.
     */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T result = value.get();
            if (result != null) return result;
        }
        return null;
    }
}
