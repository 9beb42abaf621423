/*
 * Tests PlaylistParser.parse, which reads M3U8 text from a stream and returns a MasterPlaylist or
 * a MediaPlaylist with URIs resolved against the playlist's URL, or null for text it rejects. The
 * parse helper encodes the inline text as UTF-8 so each test can state its playlist directly.
 */
package app.download.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class PlaylistParserTest {
    private static Playlist parse(String url, String text) throws Exception {
        return new PlaylistParser().parse(url, new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void masterPlaylistResolvesRelativeVariantsAgainstItsFolder() throws Exception {
        // The first variant is relative and the second absolute; the base folder is the URL
        // without master.m3u8.
        Playlist playlist = parse("http://127.0.0.1:8080/hls/1/master.m3u8",
                "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\n360/index.m3u8\n"
                        + "#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720\nhttp://cdn.local/720/index.m3u8\n");
        assertTrue(playlist instanceof MasterPlaylist);
        assertEquals("http://127.0.0.1:8080/hls/1/360/index.m3u8", ((MasterPlaylist) playlist).getFirstUrl());
    }

    @Test
    public void mediaPlaylistListsSegmentsWithDurations() throws Exception {
        Playlist playlist = parse("http://127.0.0.1:8080/hls/1/360/index.m3u8",
                "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:9.5,\nseg0.ts\n#EXTINF:4.25,\nseg1.ts\n#EXT-X-ENDLIST\n");
        MediaPlaylist media = (MediaPlaylist) playlist;
        assertEquals(2, media.getSegments().size());
        // Index 1 is the second segment; seg1.ts resolves inside 360/, the folder of index.m3u8.
        assertEquals("http://127.0.0.1:8080/hls/1/360/seg1.ts", media.getSegments().get(1).getUri());
        // The duration is the EXTINF number before the comma; 0.001 is the float tolerance.
        assertEquals(4.25f, media.getSegments().get(1).getDuration(), 0.001f);
    }

    @Test
    public void segmentTitlesWithCommasAndSegmentsFromTheHostRootAreRead() throws Exception {
        // The title after the first comma itself holds commas and a colon, and the duration must
        // still read 9.5. A path starting with / resolves against host and port and drops
        // /hls/1/360/.
        MediaPlaylist media = (MediaPlaylist) parse("http://127.0.0.1:8080/hls/1/360/index.m3u8",
                "#EXTM3U\n#EXTINF:9.5,Part 2: the end, again\n/media/seg0.ts\n");
        assertEquals(9.5f, media.getSegments().get(0).getDuration(), 0.001f);
        assertEquals("http://127.0.0.1:8080/media/seg0.ts", media.getSegments().get(0).getUri());
    }

    @Test
    public void missingHeaderOrBrokenDurationGivesNull() throws Exception {
        // Without #EXTM3U as the first line, the result is null.
        assertNull(parse("http://h/a.m3u8", "#EXTINF:1,\nseg.ts\n"));
        // The header is present but the duration abc is not a number, which also yields null
        // rather than an exception.
        assertNull(parse("http://h/a.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:abc,\nseg.ts\n"));
    }
}
