/*
 * Routes log lines to a registered listener while one is still reachable, otherwise to standard
 * output.
 */
package app.util;

import java.lang.ref.WeakReference;

public class Logger2 {
    public static void log(String msg) {
        if (listener != null) {
            LogListener listener1 = listener.get();
            if (listener1 != null) {
                listener1.onMessage(msg);
                return;
            }
        }
        System.out.println(msg);
    }

    public interface LogListener {
        void onMessage(String msg);
    }

    /**
     * Held weakly, so logging does not keep the listener alive.
     */
    private static WeakReference<LogListener> listener;
}
