/*
 * A playlist that stores stream URLs in the order they are added.
 */
package app.download.playlist;

import java.util.LinkedList;

public class MasterPlaylist extends Playlist {
    private LinkedList<String> streamUrls = new LinkedList<>();

    public MasterPlaylist(String url) {
        super(url);
        type = Type.MASTER;
    }

    public void addStreamUrl(String url) {
        streamUrls.add(url);
    }

    /**
     * LinkedList.getFirst throws NoSuchElementException when no URL has been added.
     */
    public String getFirstUrl() {
        return streamUrls.getFirst();
    }
}
