/*
 * request_id pairs the reply with the sent message of that id, and result is a plain integer whose
 * meaning depends on the request.
 */
package app.protocol.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Type 6: the result of the message whose id is request_id.
 */
public class Response2 extends Message2 {
    private int requestId;
    private int result;

    public Response2(int id, int type, int requestId, int result) {
        super(id, type);
        this.requestId = requestId;
        this.result = result;
    }

    public int getRequestId() {
        return requestId;
    }

    public int getResult() {
        return result;
    }

    @Override
    protected void putFields(JSONObject json) throws JSONException {
        json.put("request_id", requestId);
        json.put("result", result);
    }
}
