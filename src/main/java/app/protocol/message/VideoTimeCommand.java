/*
 * The type-4 message; getUrl returns video_id and getPosition returns time, both as passed to the
 * constructor.
 */
package app.protocol.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Type 4: command (subtype) on video_id at time.
 */
public class VideoTimeCommand extends Message2 {
    private int command;
    private long time;
    private String videoId;

    /**
     * Parameters come as command, time, videoId while putFields writes command, video_id, time;
     * the JSON keys, not their order, identify the fields.
     */
    public VideoTimeCommand(int id, int type, int command, long time, String videoId) {
        super(id, type);
        this.command = command;
        this.time = time;
        this.videoId = videoId;
    }

    public int getSubType() {
        return command;
    }

    public String getUrl() {
        return videoId;
    }

    public long getPosition() {
        return time;
    }

    @Override
    protected void putFields(JSONObject json) throws JSONException {
        json.put("command", command);
        json.put("video_id", videoId);
        json.put("time", time);
    }
}
