package app.protocol.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Type 5: the same fields as VideoTimeCommand, kept a separate class so the two are told apart.
 */
public class VideoStateCommand extends Message2 {
    private int command;
    private long time;
    private String videoId;

    public VideoStateCommand(int id, int type, int command, long time, String videoId) {
        super(id, type);
        this.command = command;
        this.time = time;
        this.videoId = videoId;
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
