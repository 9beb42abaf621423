package app.download;

import app.download.engine.task.HlsTask;

/**
 * NORMAL gives a Downloader for one file; HLS gives an HlsTask, which runs one Downloader per
 * segment.
 */
public class DownloaderFactory {
    public static Downloader create(Downloader.Mode mode, DownloadTask task) {
        return new Downloader(task);
    }

    public static HlsTask create(Downloader.Type type, DownloadTask request) {
        return new HlsTask(request);
    }
}
