/*
 * Abstract serializable base for playlists, exposing a protected MASTER or MEDIA type through
 * getType.
 */
package app.download.playlist;

import java.io.Serializable;

public abstract class Playlist implements Serializable {

    public enum Type {
        MASTER,
        MEDIA
    }

    protected Type type;

    public Playlist(String url) {
    }

    public Type getType() {
        return type;
    }
}
