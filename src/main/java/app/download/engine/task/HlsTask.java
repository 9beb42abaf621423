/*
 * Streams an HLS download in two steps: prepare() builds queue and playlistDownloader on a worker
 * thread, and start() may only be called after onPrepared, since it uses playlistDownloader
 * without a null check. Per-segment events from PlaylistDownloader arrive in segmentListener and
 * go to segmentCallback; events for the whole queue arrive in playlistListener and go to callback.
 * The removed flag, set by remove() from another thread, silences every later report, and fail()
 * checks it as well.
 */
package app.download.engine.task;

import app.download.DownloadTask;
import app.download.Downloader;
import app.download.playlist.MasterPlaylist;
import app.download.playlist.MediaPlaylist;
import app.download.playlist.Playlist;
import app.download.playlist.PlaylistDownloader;
import app.download.playlist.PlaylistListener;
import app.download.playlist.PlaylistParser;
import app.download.playlist.TaskQueue;
import app.net.http.Attribute;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an HLS stream: prepare() reads the playlist (a master playlist's first stream, then its
 * media playlist), start() downloads the segments one after another into the request's save
 * path. callback follows the whole stream, segmentCallback each segment; a finished segment
 * carries its URL as tag and its local file path as userAgent.
 */
public class HlsTask {
    private final DownloadTask request;
    private Downloader.Callback callback;
    private Downloader.Callback segmentCallback;
    private TaskQueue queue;
    private PlaylistDownloader playlistDownloader;
    /**
     * The segment whose transfer started last, set in segmentListener.onStart; remove() deletes
     * its partial file.
     */
    private DownloadTask currentSegment;
    /**
     * Counts completed segments for the progress fraction reported to callback.
     */
    private int finishedSegments = 0;
    /**
     * Volatile because remove() runs on a different thread from the ones that read it during
     * downloads.
     */
    private volatile boolean removed = false;

    public HlsTask(DownloadTask request) {
        this.request = request;
    }

    public void setCallback(Downloader.Callback callback) {
        this.callback = callback;
    }

    public void setSegmentCallback(Downloader.Callback segmentCallback) {
        this.segmentCallback = segmentCallback;
    }

    /**
     * Reads the playlists on a worker thread, queues one DownloadTask per segment and reports
     * onPrepared with the media playlist URL and the segment count.
     */
    public void prepare() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = request.getUrl();
                Playlist playlist = fetch(url);
                // Only one level is followed: if the first stream is itself a master playlist, the
                // check below rejects it because it is not a MediaPlaylist.
                if (playlist instanceof MasterPlaylist) {
                    url = ((MasterPlaylist) playlist).getFirstUrl();
                    playlist = fetch(url);
                }
                // A null playlist was already reported by fetch(); after removal nothing is
                // reported.
                if (playlist == null || removed) {
                    return;
                }
                if (!(playlist instanceof MediaPlaylist) || ((MediaPlaylist) playlist).getSegments().isEmpty()) {
                    fail(-1, "no segments in " + url);
                    return;
                }
                queue = new TaskQueue((MediaPlaylist) playlist, request.getSavePath());
                playlistDownloader = new PlaylistDownloader(playlistListener, queue);
                playlistDownloader.setListener(segmentListener);
                request.setState(DownloadTask.TaskState.CREATE);
                Attribute info = new Attribute();
                info.name = url;
                // info.value carries the segment count as text, e.g. "12".
                info.value = String.valueOf(queue.getTaskCount());
                callback.onPrepared(request, info);
            }
        }).start();
    }

    public void start() {
        // playlistDownloader is null until prepare() has finished, so calling this earlier throws.
        request.setState(DownloadTask.TaskState.DOWNLOADING);
        callback.onStart(request);
        playlistDownloader.start();
    }

    public void pause() {
        // Before prepare() finishes there is nothing to stop, and only the state changes.
        if (playlistDownloader != null) {
            playlistDownloader.pause();
        }
        request.setState(DownloadTask.TaskState.PAUSE);
    }

    /**
     * Stops reporting and deletes the segment being downloaded.
     */
    public void remove() {
        // The flag is set before currentSegment is read, so callbacks arriving during the delete
        // are already silenced; files of finished segments are left in place.
        removed = true;
        DownloadTask segment = currentSegment;
        if (segment != null && segment.getFileName() != null) {
            new File(segment.getSavePath(), segment.getFileName()).delete();
        }
    }

    public int getSegmentCount() {
        return queue == null ? 0 : queue.getTaskCount();
    }

    /**
     * Returns the parsed playlist, or null after reporting an error.
     */
    private Playlist fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                int code = connection.getResponseCode();
                if (code >= 400) {
                    fail(code, connection.getResponseMessage() + " " + url);
                    return null;
                }
                // The playlist is parsed with the final URL after any redirect, not the one
                // requested.
                Playlist playlist = new PlaylistParser().parse(connection.getURL().toString(), connection.getInputStream());
                if (playlist == null) {
                    fail(-1, "not a playlist: " + url);
                }
                return playlist;
            } finally {
                // Runs on every path, including the error return and a parser exception.
                connection.disconnect();
            }
        } catch (IOException e) {
            fail(-1, e.toString());
            return null;
        }
    }

    private void fail(int error, String msg) {
        // After remove() errors are dropped, so a cancelled task never turns into ERROR.
        if (removed) {
            return;
        }
        request.setState(DownloadTask.TaskState.ERROR);
        callback.onError(request, error, msg);
    }

    private Downloader.Listener segmentListener = new Downloader.Listener() {
        @Override
        public void onCreated(DownloadTask task, Attribute attr) {
        }

        @Override
        public void onStart(DownloadTask task) {
            currentSegment = task;
        }

        @Override
        public void onSpeed(DownloadTask task, float speed) {
        }

        @Override
        public void onPause(DownloadTask task) {
        }

        @Override
        public void onProgress(DownloadTask task, long downloaded, long need) {
            if (!removed) {
                // The total comes before the count, matching onSegmentProgress(totalBytes,
                // currentBytes).
                segmentCallback.onSegmentProgress(task, need, downloaded);
            }
        }

        @Override
        public void onError(DownloadTask task, int error, String msg) {
            if (!removed) {
                segmentCallback.onError(task, error, msg);
            }
        }

        @Override
        public void onComplete(DownloadTask task, long downloaded) {
            if (removed) {
                return;
            }
            // tag and userAgent are set before onFinished so the callback can read them from the
            // task.
            task.setTag(task.getName());
            task.setUserAgent(new File(task.getSavePath(), task.getFileName()).getPath());
            segmentCallback.onFinished(task, downloaded);
            finishedSegments++;
            // Example: 3 of 12 segments finished gives 0.25.
            callback.onProgressChanged(request, finishedSegments * 1f / queue.getTaskCount());
        }

        @Override
        public void onSaveInstance(DownloadTask task, byte[] data) {
        }
    };

    private PlaylistListener playlistListener = new PlaylistListener() {
        @Override
        public void onPaused() {
        }

        @Override
        public void onError(int error, String msg) {
            // Routed through fail() so queue errors are also silenced after removal.
            fail(error, msg);
        }

        @Override
        public void onQueueComplete(TaskQueue queue) {
        }

        @Override
        public void onAllComplete(long downloadedBytes) {
            if (removed) {
                return;
            }
            // State and byte total are updated before callback reads them.
            request.setState(DownloadTask.TaskState.COMPLETE);
            request.setDownloaded(downloadedBytes);
            callback.onFinished(request, downloadedBytes);
        }
    };
}
