package com.jalrolix.xemphim.data.parser;

import com.jalrolix.xemphim.network.dto.TrackDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the qualities of an HLS master playlist.
 */
public class TrackParser {

    /**
     * One track per #EXT-X-STREAM-INF entry, in playlist order: its RESOLUTION attribute
     * ("1280x720"; empty when the entry has none) and the URI on the next non-tag line, kept as
     * written (relative URIs stay relative). No track is checked. Text that is not a master
     * playlist gives an empty list.
     */
    public static List<TrackDTO> parse(String m3u8) {
        List<TrackDTO> tracks = new ArrayList<>();
        TrackDTO pending = null;
        for (String line : m3u8.split("\r?\n")) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("#EXT-X-STREAM-INF:")) {
                pending = new TrackDTO();
                pending.setResolution(attribute(line.substring("#EXT-X-STREAM-INF:".length()), "RESOLUTION"));
            } else if (!line.startsWith("#") && pending != null) {
                pending.setStreamUrl(line);
                tracks.add(pending);
                pending = null;
            }
        }
        return tracks;
    }

    /**
     * The value of one attribute in an attribute list such as
     * BANDWIDTH=800000,RESOLUTION=640x360,CODECS="avc1.4d401e,mp4a.40.2"; commas inside quotes
     * do not split.
     */
    private static String attribute(String list, String name) {
        int start = 0;
        boolean quoted = false;
        for (int i = 0; i <= list.length(); i++) {
            if (i == list.length() || (list.charAt(i) == ',' && !quoted)) {
                String pair = list.substring(start, i).trim();
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).trim().equals(name)) {
                    return pair.substring(eq + 1).trim().replace("\"", "");
                }
                start = i + 1;
            } else if (list.charAt(i) == '"') {
                quoted = !quoted;
            }
        }
        return "";
    }
}
