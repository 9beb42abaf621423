/*
 * Supplies non-blank playlist lines one at a time. Lines already held in the queue are served
 * first, then lines are read from the BufferedReader. hasLine buffers one line of lookahead in
 * pendingLine, so repeated hasLine calls consume nothing extra, and nextLine hands that buffered
 * line back and clears it.
 */
package app.download.playlist;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Queue;

public class LineReader {
    private Queue<String> lines;
    private BufferedReader reader;

    /**
     * One-line lookahead. While it is non-null, hasLine returns true without reading more input.
     */
    private String pendingLine;

    public LineReader(Queue<String> lines, BufferedReader br) {
        this.lines = lines;
        this.reader = br;
    }

    public String nextLine() {
        if (hasLine()) {
            String line = pendingLine;
            pendingLine = null;
            return line;
        }

        return null;
    }

    public boolean hasLine() {
        if (pendingLine != null) return true;

        // Queued lines are used before the reader and are returned as they are, even when blank.
        if (lines != null && lines.size() > 0) {
            pendingLine = lines.poll();
            return true;
        }

        try {
            String line = null;
            // Lines from the reader that are empty or whitespace-only are skipped, so only content
            // lines are buffered.
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) continue;
                pendingLine = line;
                return true;
            }
        } catch (IOException e) {
            // Read failures surface to the caller as an unchecked exception rather than as an end
            // of input.
            throw new IllegalStateException("playlist read failed", e);
        } catch (Exception e) {
            // other failures are treated as the end of input
        }

        return false;
    }
}
