package app.protocol.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every message on the wire is a JSON object with id and type; subclasses add their own fields
 * under the names MessageParser reads.
 */
public class Message2 {
    private int id;
    private int type;

    public Message2(int id, int type) {
        this.id = id;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    protected void putFields(JSONObject json) throws JSONException {
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("type", type);
            putFields(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
