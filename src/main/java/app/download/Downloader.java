/*
 * Runs a download as two steps: create() connects on a new thread and reports onCreated, and
 * start() transfers the body on another new thread. The connection opened by connect() is kept in
 * holder, so start() reuses it after create(); transfer() takes it out, so a later start()
 * connects again with a Range header built from task.getDownloaded(). pause() only records a
 * request that the transfer loop checks. Every failure goes through fail(), which sets ERROR
 * before calling onError. The listener is called without a null check, so it must be set before
 * create() or start().
 */
package app.download;

import app.net.http.Attribute;
import app.net.http.ConnectionHolder;
import app.util.Streams2;
import app.util.UrlUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the URL of one DownloadTask over HTTP into savePath/fileName, each step on its own
 * thread, and reports to its Listener from that thread. create() connects and reads the headers,
 * start() writes the body, continuing after the bytes already downloaded.
 */
public class Downloader {
    public enum Mode {NORMAL}

    /**
     * Type HLS is an HlsTask (app.download.engine.task), which reports through Callback.
     */
    public enum Type {HLS}

    public interface Listener {
        void onCreated(DownloadTask task, Attribute attr);

        void onStart(DownloadTask task);

        void onSpeed(DownloadTask task, float speed);

        void onPause(DownloadTask task);

        void onProgress(DownloadTask task, long downloaded, long need);

        void onError(DownloadTask task, int error, String msg);

        void onComplete(DownloadTask task, long downloaded);

        void onSaveInstance(DownloadTask task, byte[] data);
    }

    public interface Callback {
        void onStart(DownloadTask request);

        void onWaiting(DownloadTask request);

        void onPrepared(DownloadTask request, Attribute info);

        void onData(DownloadTask request, byte[] bytes);

        void onSegmentProgress(DownloadTask request, long totalBytes, long currentBytes);

        void onError(DownloadTask request, int errorCode, String message);

        void onProgressChanged(DownloadTask request, float progress);

        void onFinished(DownloadTask request, long totalBytes);
    }

    private final DownloadTask task;
    /**
     * Holds the connection from connect() until transfer() claims it; empty means the next start()
     * has to connect first.
     */
    private final ConnectionHolder holder = new ConnectionHolder();
    private Listener listener;

    Downloader(DownloadTask task) {
        this.task = task;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * onCreated fires only when connect() succeeded; on failure connect() has already reported
     * through fail().
     */
    public void create() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Attribute attr = connect();
                if (attr != null) {
                    task.setState(DownloadTask.TaskState.CREATE);
                    listener.onCreated(task, attr);
                }
            }
        }).start();
    }

    public void start() {
        // The state changes on the caller's thread, before the worker thread runs.
        task.setState(DownloadTask.TaskState.DOWNLOADING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Connects here only when no connection is waiting from create(); a failed connect
                // has already reported the error.
                if (holder.getConnection() == null && connect() == null) {
                    return;
                }
                transfer();
            }
        }).start();
    }

    /**
     * The running transfer stops before its next write and reports onPause.
     */
    public void pause() {
        task.setRequestedState(DownloadTask.TaskState.PAUSE);
    }

    /**
     * Opens the connection, asking only for the bytes not yet downloaded. Returns the real URL and
     * the content length, or null after reporting an error.
     */
    private Attribute connect() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            // Example: with 1000 bytes already on disk this asks for "bytes=1000-", the rest of
            // the file.
            if (task.getDownloaded() > 0) {
                connection.setRequestProperty("Range", "bytes=" + task.getDownloaded() + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                connection.disconnect();
                fail(code, connection.getResponseMessage() + " " + task.getUrl());
                return null;
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                task.setDownloaded(0);
            }
            int length = connection.getContentLength();
            // Example: 1000 bytes downloaded plus a 500-byte partial body gives 1500; an unknown
            // length (-1) stays -1.
            task.setContentLength(length < 0 ? -1 : task.getDownloaded() + length);
            Attribute attr = new Attribute();
            // getURL() is the address after any redirect, not necessarily task.getUrl().
            attr.name = connection.getURL().toString();
            attr.value = String.valueOf(task.getContentLength());
            if (task.getFileName() == null) {
                task.setFileName(UrlUtil.lastPathSegment(attr.name));
            }
            holder.setConnection(connection);
            return attr;
        } catch (IOException e) {
            fail(-1, e.toString());
            return null;
        }
    }

    private void transfer() {
        HttpURLConnection connection = holder.getConnection();
        holder.setConnection(null);
        InputStream in = null;
        OutputStream out = null;
        try {
            listener.onStart(task);
            in = connection.getInputStream();
            // Appends only when resuming, which matches the Range request made in connect().
            out = new FileOutputStream(new File(task.getSavePath(), task.getFileName()), task.getDownloaded() > 0);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                // Checked before the write, so the chunk just read is dropped; downloaded counts
                // only bytes written, so a later Range request starts exactly there.
                if (task.getRequestedState() == DownloadTask.TaskState.PAUSE) {
                    task.setState(DownloadTask.TaskState.PAUSE);
                    listener.onPause(task);
                    return;
                }
                out.write(buffer, 0, length);
                task.setDownloaded(task.getDownloaded() + length);
                listener.onProgress(task, task.getDownloaded(), task.getContentLength());
            }
            // Closed here so that a failure while closing is reported as an error instead of
            // COMPLETE; the second close in finally is then harmless.
            out.close();
            task.setState(DownloadTask.TaskState.COMPLETE);
            listener.onComplete(task, task.getDownloaded());
        } catch (IOException e) {
            fail(-1, e.toString());
        } finally {
            Streams2.closeQuietly(in);
            Streams2.closeQuietly(out);
            // Also runs on the pause return, so a paused download always holds no open connection.
            connection.disconnect();
        }
    }

    private void fail(int error, String msg) {
        // State is set first so the listener already sees ERROR.
        task.setState(DownloadTask.TaskState.ERROR);
        listener.onError(task, error, msg);
    }
}
