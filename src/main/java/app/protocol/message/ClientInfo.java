package app.protocol.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Type 1: the pair request, carrying the phone's ip and name.
 */
public class ClientInfo extends Message2 {
    private String ip;
    private String name;

    public ClientInfo(int id, int type, String ip, String name) {
        super(id, type);
        this.ip = ip;
        this.name = name;
    }

    @Override
    protected void putFields(JSONObject json) throws JSONException {
        json.put("ip", ip);
        json.put("name", name);
    }
}
