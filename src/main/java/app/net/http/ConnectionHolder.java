/*
 * Holds one HttpURLConnection for later retrieval; its setters return the holder so calls can be
 * chained.
 */
package app.net.http;

import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectionHolder {

    private HttpURLConnection connection;

    public HttpURLConnection getConnection() {
        return connection;
    }

    public ConnectionHolder setConnection(HttpURLConnection connection) {
        this.connection = connection;
        return this;
    }

    public ConnectionHolder setUrl(URL url) {
        return this;
    }
}
