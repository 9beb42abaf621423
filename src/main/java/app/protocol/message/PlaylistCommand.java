/*
 * Builds the type-3 message; getSubType, getMedia and getDetail return command, videoId and
 * playlistId as given.
 */
package app.protocol.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Type 3: command (subtype) with video_id and playlist_id; the start form also carries the stream
 * url and the start time.
 */
public class PlaylistCommand extends Message2 {
    private int command;
    private String videoId;
    private String playlistId;
    private String url;
    private long time;

    public PlaylistCommand(int id, int type, int command, String videoId, String playlistId) {
        super(id, type);
        this.command = command;
        this.videoId = videoId;
        this.playlistId = playlistId;
    }

    /**
     * The start form; whether url is null decides in putFields if url and time are written.
     */
    public PlaylistCommand(int id, int type, int command, String videoId, String playlistId, String url, long time) {
        this(id, type, command, videoId, playlistId);
        this.url = url;
        this.time = time;
    }

    public int getSubType() {
        return command;
    }

    public String getMedia() {
        return videoId;
    }

    public String getDetail() {
        return playlistId;
    }

    @Override
    protected void putFields(JSONObject json) throws JSONException {
        json.put("command", command);
        json.put("video_id", videoId);
        json.put("playlist_id", playlistId);
        // A null url leaves out both url and time, even if time was set, so the short constructor
        // always yields the short form.
        if (url != null) {
            json.put("url", url);
            json.put("time", time);
        }
    }
}
