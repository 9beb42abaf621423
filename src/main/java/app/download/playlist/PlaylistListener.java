package app.download.playlist;

/**
 * Events of a whole TaskQueue run by PlaylistDownloader.
 */
public interface PlaylistListener {
    void onPaused();

    void onError(int error, String msg);

    void onQueueComplete(TaskQueue queue);

    void onAllComplete(long downloadedBytes);
}
