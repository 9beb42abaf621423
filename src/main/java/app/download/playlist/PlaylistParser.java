package app.download.playlist;

import app.util.CharCodes;
import app.util.Logger2;
import app.util.Streams2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Reads an M3U playlist and builds a MasterPlaylist or a MediaPlaylist, depending on which tag
 * comes first.
 */
public class PlaylistParser {
    /**
     * Returns null when the #EXTM3U header is missing, when no stream or segment tag is found, or
     * when any exception is thrown. The reader over content is closed in every case.
     */
    public Playlist parse(String url, InputStream content) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(content));
        String line;
        // Lines seen before the first stream or segment tag are collected here and handed to
        // LineReader along with the rest of the reader.
        Queue<String> queue = new LinkedList<String>();
        try {
            // The header must come first, after an optional byte order mark and whitespace, or
            // nothing else is read.
            if (!checkHeader(br)) {
                return null;
            }

            // Settings are at the top part of the file
            while ((line = br.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                // The first stream tag decides a master playlist. The first segment tag in the
                // list below decides a media playlist. The deciding line is parsed too.
                queue.add(line);
                if (line.startsWith("#EXT-X-STREAM-INF")) {
                    return parseMasterPlaylist(url, new LineReader(queue, br));
                } else if (line.startsWith("#EXT-X-TARGETDURATION") ||
                        line.startsWith("#EXT-X-MEDIA-SEQUENCE") ||
                        line.startsWith("#EXTINF") ||
                        line.startsWith("#EXT-X-KEY") ||
                        line.startsWith("#EXT-X-BYTERANGE") ||
                        line.equals("#EXT-X-DISCONTINUITY") ||
                        line.equals("#EXT-X-DISCONTINUITY-SEQUENCE") ||
                        line.equals("#EXT-X-ENDLIST")) {
                    // A media segment tag: the rest is parsed as a media playlist
                    return parseMediaPlaylist(url, new LineReader(queue, br));
                }
            }

        } catch (Exception e) {
            // Any failure, including one thrown inside the sub-parsers, ends up here, and parse
            // returns null.
            e.printStackTrace();
        } finally {
            Streams2.closeQuietly(br);
        }
        return null;
    }

    private Playlist parseMasterPlaylist(String baseUrl, LineReader lineReader) {
        MasterPlaylist playlist = new MasterPlaylist(baseUrl);

        int lastSegIndex = baseUrl.lastIndexOf("/");
        String url = baseUrl.substring(0, lastSegIndex == -1 ? 0 : lastSegIndex);

        String line;

        while (lineReader != null && lineReader.hasLine()) {
            line = lineReader.nextLine();

            if (line.startsWith("#EXT-X-STREAM-INF")) {
                // The line after a stream tag is taken as the variant URI. If that line starts
                // with #EXT, it is skipped.
                line = lineReader.nextLine();
                if (!line.startsWith("#EXT")) {
                    try {
                        new URL(line);
                    } catch (MalformedURLException e) {
                        line = line.startsWith("/")
                                ? rootedUrl(baseUrl, line, url + "/" + line)
                                : url + "/" + line;
                    }

                    Logger2.log(line);
                    playlist.addStreamUrl(line);
                }
            }
        }
        return playlist;
    }

    private Playlist parseMediaPlaylist(String baseUrl, LineReader lineReader) {
        MediaPlaylist playlist = new MediaPlaylist(baseUrl);

        int lastSegIndex = baseUrl.lastIndexOf("/");
        String url = baseUrl.substring(0, lastSegIndex == -1 ? 0 : lastSegIndex);

        String line;

        while (lineReader != null && lineReader.hasLine()) {
            line = lineReader.nextLine();

            // Only #EXTINF lines produce segments, and the next line must be the segment URI.
            if (line.startsWith("#EXTINF")) {
                String url_segment = lineReader.nextLine();
                String duration;
                if (!url_segment.startsWith("#EXT")) {
                    // The duration is the text between the first ':' and the first ',', so
                    // "#EXTINF:9.009," gives "9.009". A line without a comma makes substring
                    // throw, and parse returns null.
                    duration = line.substring(line.indexOf(':') + 1, line.indexOf(','));
                    try {
                        new URL(url_segment);
                    } catch (MalformedURLException e) {
                        url_segment = url_segment.startsWith("/")
                                ? rootedUrl(baseUrl, url_segment, url + "/" + url_segment)
                                : url + "/" + url_segment;
                    }
                    Logger2.log(url_segment);
                    // A non-numeric duration throws NumberFormatException, and parse then returns
                    // null.
                    playlist.addSegment(new MediaPlaylist.Segment(url_segment, Float.valueOf(duration).floatValue()));
                }
            }
        }
        return playlist;
    }

    /**
     * Resolves a path starting with '/' against the host of baseUrl, or returns fallback.
     */
    private String rootedUrl(String baseUrl, String path, String fallback) {
        try {
            return new URL(new URL(baseUrl), path).toString();
        } catch (MalformedURLException e) {
            return fallback;
        }
    }

    /**
     * Only the seven characters of "#EXTM3U" are compared. Whatever follows them on the header
     * line is not checked.
     */
    private boolean checkHeader(Reader reader) throws IOException {
        String headers = "#EXTM3U";
        int ch;
        if (reader == null) {
            return false;
        }

        ch = reader.read();
        ch = readCharAfterBom(ch, reader);

        if (CharCodes.isEndOfStream(ch)) {
            return false;
        }

        for (char headerChar : headers.toCharArray()) {
            if (ch != headerChar) {
                return false;
            }
            ch = reader.read();
        }

        // Skip trailing whitespace on the header line, stopping at the line break
        skipWhitespace(ch, reader, false);
        return true;
    }

    /**
     * Returns -1 when the stream ends or a byte order mark is incomplete. Otherwise returns the
     * first non-whitespace character, skipping blank lines.
     */
    private int readCharAfterBom(int firstChar, Reader reader) throws IOException {
        int ch = firstChar;

        ch = skipBom(ch, reader);

        // Reached the end of the file
        if (CharCodes.isEndOfStream(ch)) {
            return -1;
        }

        return nextSignificantChar(ch, reader);
    }

    /**
     * Returns the character code of the next significant character on reader.
     */
    private int nextSignificantChar(int ch, Reader reader) throws IOException {
        return skipWhitespace(ch, reader, true);
    }

    /**
     * Skips the byte order mark of UTF-8 encoded text.
     */
    private int skipBom(int ch, Reader reader) throws IOException {
        int character = ch;

        // Skip the byte order mark of UTF-8 encoded text
        if (character == 0xfeff) {
            character = reader.read();
        } else if (character == 0xef) {
            // A partial mark is reported as -1, so checkHeader rejects the input.
            if (reader.read() != 0xbb || reader.read() != 0xbf) {
                return -1;
            }
            character = reader.read();
        }

        return character;
    }

    /**
     * Skips whitespace and returns the character code of the first non-whitespace symbol on reader.
     */
    private int skipWhitespace(int ch, Reader reader, boolean skipNewLine) throws IOException {
        int character = ch;

        while (!CharCodes.isEndOfStream(character) && Character.isWhitespace(character)) {
            // When skipNewLine is false, a CR or LF stops the loop and is returned without reading
            // past it.
            if (!skipNewLine && CharCodes.isLineBreak(character)) {
                break;
            }
            character = reader.read();
        }

        return character;
    }
}
