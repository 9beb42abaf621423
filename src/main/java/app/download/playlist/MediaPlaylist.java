/*
 * A playlist holding an ordered list of segments, each pairing a URI with a duration. TaskQueue
 * turns the segments into download tasks in this order.
 */
package app.download.playlist;

import java.util.LinkedList;
import java.util.List;

public class MediaPlaylist extends Playlist {
    private LinkedList<Segment> segments = new LinkedList<>();

    public MediaPlaylist(String url) {
        super(url);
        type = Type.MEDIA;
    }

    public void addSegment(Segment segment) {
        segments.add(segment);
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers change the playlist.
     */
    public List<Segment> getSegments() {
        return segments;
    }

    public static class Segment {
        /**
         * Stored exactly as passed to the constructor; no unit or range is enforced here.
         */
        private float duration;
        private String uri;

        public Segment(String uri, float duration) {
            this.uri = uri;
            this.duration = duration;
        }

        public float getDuration() {
            return duration;
        }

        public String getUri() {
            return uri;
        }
    }
}
