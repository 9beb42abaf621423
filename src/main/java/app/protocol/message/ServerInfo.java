/*
 * Only the name has a getter; the ip is kept just so putFields can write it back under "ip".
 */
package app.protocol.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Type 0: a TV announces its name and ip.
 */
public class ServerInfo extends Message2 {
    private String name;
    private String ip;

    /**
     * Takes name before ip, the reverse of ClientInfo's constructor.
     */
    public ServerInfo(int id, int type, String name, String ip) {
        super(id, type);
        this.name = name;
        this.ip = ip;
    }

    public String getName() {
        return name;
    }

    @Override
    protected void putFields(JSONObject json) throws JSONException {
        json.put("name", name);
        json.put("ip", ip);
    }
}
