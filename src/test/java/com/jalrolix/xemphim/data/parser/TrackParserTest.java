/*
 * Tests TrackParser.parse, which turns master playlist text into one TrackDTO per variant stream.
 * Tracks come in file order, with resolution and stream URL as written and checked false. A media
 * playlist yields an empty list.
 */
package com.jalrolix.xemphim.data.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalrolix.xemphim.network.dto.TrackDTO;

import java.util.List;

import org.junit.Test;

public class TrackParserTest {

    @Test
    public void masterPlaylistGivesOneUncheckedTrackPerQualityInOrder() {
        // Uses CRLF line ends, a blank line between a STREAM-INF tag and its URI, and EXT-X-MEDIA
        // and I-FRAME tags that must not count as qualities.
        List<TrackDTO> tracks = TrackParser.parse("#EXTM3U\r\n#EXT-X-VERSION:3\r\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"en\",URI=\"audio/en.m3u8\"\r\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=800000,CODECS=\"avc1.4d401e,mp4a.40.2\",RESOLUTION=640x360\r\n"
                + "360/index.m3u8\r\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=1400000,RESOLUTION=854x480,AUDIO=\"aud\"\r\n\r\n"
                + "480/index.m3u8\r\n"
                + "#EXT-X-I-FRAME-STREAM-INF:BANDWIDTH=90000,URI=\"iframe.m3u8\"\r\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2800000,RESOLUTION=1280x720\r\n"
                + "http://127.0.0.1:18080/hls/720/index.m3u8\r\n");

        // Three STREAM-INF entries give three tracks; the quoted CODECS value holds a comma that
        // must not split the attributes.
        assertEquals(3, tracks.size());
        assertEquals("640x360", tracks.get(0).getResolution());
        // Relative URIs come back unresolved.
        assertEquals("360/index.m3u8", tracks.get(0).getStreamUrl());
        assertEquals("854x480", tracks.get(1).getResolution());
        assertEquals("480/index.m3u8", tracks.get(1).getStreamUrl());
        assertEquals("1280x720", tracks.get(2).getResolution());
        assertEquals("http://127.0.0.1:18080/hls/720/index.m3u8", tracks.get(2).getStreamUrl());
        for (TrackDTO track : tracks) {
            assertFalse(track.isChecked());
        }
    }

    @Test
    public void mediaPlaylistHasNoQualities() {
        // EXTINF segments are not qualities, so the result is an empty list, not null.
        assertTrue(TrackParser.parse("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\nseg0.ts\n#EXT-X-ENDLIST\n").isEmpty());
    }
}
