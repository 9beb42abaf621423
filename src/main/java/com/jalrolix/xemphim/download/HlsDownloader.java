/*
 * Downloads one HLS stream described by a DownloadItem and assembles it into a single
 * saveDir/filmId.ts file. start builds the task and a fresh DownloadItem2 and calls prepare;
 * onPrepared starts the task when autoStart is set. The segment callback appends each finished
 * segment to the .ts file and reports per-segment progress to the listener. When the task
 * finishes, the item is marked done, saved in DownloadDatabase and reported to DownloadManager;
 * stream errors go to the listener and to DownloadManager as cancellations. start must run before
 * cancel or any callback, since they use hlsTask and item.
 */
package com.jalrolix.xemphim.download;

import app.download.DownloadTask;
import app.download.Downloader;
import app.download.DownloaderFactory;
import app.net.http.Attribute;
import app.download.engine.task.HlsTask;

import com.jalrolix.xemphim.database.DownloadDatabase;
import com.jalrolix.xemphim.listener2.DownloadListener;
import com.jalrolix.xemphim.model.DownloadItem;
import com.jalrolix.xemphim.model.DownloadItem2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HlsDownloader {
    /**
     * Written to the output file by appendPadding when the task starts.
     */
    private static final byte[] junkBytes = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    private DownloadTask request;
    private HlsTask hlsTask;
    private boolean autoStart;
    private DownloadListener listener;
    private DownloadItem source;
    private DownloadItem2 item;
    private Downloader.Callback mainCallback = new Downloader.Callback() {
        @Override
        public void onStart(DownloadTask request) {
            // Runs before any segment is merged, so these bytes come before all segment data in
            // the .ts file.
            appendPadding();
        }

        @Override
        public void onWaiting(DownloadTask request) {

        }

        @Override
        public void onPrepared(DownloadTask request, Attribute info) {

            // When autoStart is false, nothing in this class starts the task.
            if (autoStart)
                hlsTask.start();
        }

        @Override
        public void onData(DownloadTask request, byte[] bytes) {

        }

        @Override
        public void onSegmentProgress(DownloadTask request, long totalBytes, long currentBytes) {

        }

        @Override
        public void onError(DownloadTask request, int errorCode, String message) {
            if (listener != null)
                listener.onError2();
            // A failed task is reported as cancelled, not finished, so it is never added to the
            // database.
            DownloadManager.getInstance().onDownloadCancelled(request);
        }


        @Override
        public void onFinished(DownloadTask request, long totalBytes) {
            if (listener != null)
                listener.onComplete();
            // Status 1 makes getSize read the real file length instead of the estimate.
            item.setStatus(1);
            item.setPath(source.saveDir + "/" + source.filmId + ".ts");
            DownloadDatabase.getInstance().insertItem(item);
            DownloadManager.getInstance().onDownloadFinished(request);
        }

        @Override
        public void onProgressChanged(DownloadTask request, float progress) {

            // Example: for "480p" at progress 0.5, 141557 * 0.5 = 70778.5, which the cast in
            // estimateSize truncates to 70778 bytes; any unlisted profile name leaves the rate at
            // 0.
            long downloadedBytes = estimateSize(source.profileName, progress);
            item.setDownloadedBytes(downloadedBytes);
        }
    };

    private Downloader.Callback progressCallback = new Downloader.Callback() {
        @Override
        public void onPrepared(DownloadTask request, Attribute info) {

        }

        @Override
        public void onData(DownloadTask request, byte[] bytes) {

        }

        @Override
        public void onSegmentProgress(DownloadTask request, long totalBytes, long currentBytes) {
            onProgress(request, totalBytes, currentBytes);
        }

        @Override
        public void onError(DownloadTask request, int errorCode, String message) {
            if (listener != null)
                listener.onError2();
        }

        @Override
        public void onStart(DownloadTask request) {

        }

        @Override
        public void onWaiting(DownloadTask request) {

        }

        @Override
        public void onProgressChanged(DownloadTask request, float progress) {

        }

        @Override
        public void onFinished(DownloadTask request, long totalBytes) {
            // Each finished segment is appended right away, so segments land in the file in the
            // order their callbacks arrive.
            mergeSegment(request);
        }
    };


    HlsDownloader(DownloadItem source, boolean start) {

        this.source = source;
        this.autoStart = start;
    }

    private void appendPadding() {
        File file = new File(source.saveDir + "/" + source.filmId + ".ts");

        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file, true);
            outputStream.write(junkBytes, 0, junkBytes.length);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Needs start to have run, since hlsTask is null before it; the partial merged file is deleted
     * as well.
     */
    public void cancel() {
        hlsTask.pause();
        hlsTask.remove();
        File removeFile = new File(source.saveDir + "/" + source.filmId + ".ts");
        if (removeFile.exists())
            removeFile.delete();
    }

    DownloadItem2 getItem() {
        return item;
    }

    public DownloadItem2 start() {
        request = new DownloadTask(source.downloadUrl, source.filmId, source.saveDir);
        hlsTask = DownloaderFactory.create(Downloader.Type.HLS, request);
        // Both callbacks are attached before prepare so that onPrepared and the segment events are
        // not missed.
        hlsTask.setCallback(mainCallback);
        hlsTask.setSegmentCallback(progressCallback);

        item = new DownloadItem2();
        item.setContentId(source.filmId);
        item.setTitle(source.title);
        item.setCoverImage(source.coverImage);
        item.setStatus(0);
        // Called last, once item exists, because the callbacks read and update item.
        hlsTask.prepare();
        return item;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    private long estimateSize(String quality, float progress) {
        float rate = 0f;
        switch (quality) {
            case "240p":
                rate = 40553;
                break;
            case "360p":
                rate = 76734;
                break;
            case "480p":
                rate = 141557;
                break;
            case "720p":
                rate = 279620;
                break;
        }
        return (long) (rate * progress);
    }

    private void mergeSegment(DownloadTask request) {
        // Playlist requests, whose tag contains .m3u8, are not appended to the media file.
        if (request.getTag().contains(".m3u8"))
            return;
        // The segment's local file path comes from getUserAgent; if no such file exists, nothing
        // is merged.
        File segmentFile = new File(request.getUserAgent());
        if (!segmentFile.exists())
            return;
        File mergeFile = new File(source.saveDir + "/" + source.filmId + ".ts");
        InputStream is = null;
        OutputStream os = null;
        try {
            // Append mode keeps the segments already merged.
            os = new FileOutputStream(mergeFile, true);
            try {
                is = new FileInputStream(segmentFile);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = is.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }
                is.close();
            } catch (Exception e) {
                // a failed copy skips the delete below; the outer catch fails the download
                throw e;
            } finally {
                if (is != null) {
                    is.close();
                }
            }
            os.close();

            // Deleted only after a full copy, so a failed copy leaves the segment file in place.
            segmentFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
            // The merged file now lacks this segment, so the whole download fails as a stream
            // error does.
            cancel();
            mainCallback.onError(this.request, -1, e.toString());
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void onProgress(DownloadTask request, long totalBytes, long currentBytes) {
        long progress = request.getContentLength();
        int segments = hlsTask.getSegmentCount();
        // getPriority counts as whole segments. Example: getPriority 2, half the current segment
        // done (0.5) and 10 segments gives (2.5 * 100) / 10 = 25 percent.
        int currentProgress = (int) ((request.getPriority() + currentBytes * 1f / totalBytes) * 100) / segments;
        if (listener != null) {
            listener.onProgress(progress, currentProgress);
        }
        // First size guess: the current segment's length times the segment count, made only while
        // getSize still returns 0.
        if (item.getSize() == 0) {
            item.setDownloadedBytes(totalBytes * segments);
        }
    }
}
