/*
 * Adds current_position to the response JSON; ConflictResponse and ErrorResponse reuse this layout
 * without change.
 */
package app.protocol.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Response2 that also reports the TV's current_position.
 */
public class PositionResponse extends Response2 {
    private long position;

    public PositionResponse(int id, int type, int requestId, int result, long position) {
        super(id, type, requestId, result);
        this.position = position;
    }

    public long getPosition() {
        return position;
    }

    @Override
    protected void putFields(JSONObject json) throws JSONException {
        // super writes request_id and result first, so the output has id, type, request_id, result
        // and current_position.
        super.putFields(json);
        json.put("current_position", position);
    }
}
