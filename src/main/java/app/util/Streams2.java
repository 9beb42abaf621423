package app.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers for the download code.
 */
public class Streams2 {
    /**
     * Closes the stream, ignoring a null stream and any IOException.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
