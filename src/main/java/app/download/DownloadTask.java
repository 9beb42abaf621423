/*
 * Holds the state of a single download: its source URL, display name, save path, sizes, priority,
 * headers, tag and last-modified value. It keeps two lifecycle values, the actual state and a
 * requested state, and every setter returns the same object so calls can be chained. The class is
 * Serializable, so instances can be stored and read back along with the queues that hold them.
 */
package app.download;

import java.io.Serializable;

public class DownloadTask implements Serializable {
    /**
     * NONE is the starting value for both state fields until a setter changes them.
     */
    public enum TaskState {NONE, CREATE, DOWNLOADING, PAUSE, ERROR, COMPLETE}

    private String url;
    private String savePath;
    private long contentLength;
    private long downloaded;
    private int priority;
    private String userAgent;
    private String tag;
    private String fileName;
    private long lastModified;
    /**
     * Only setState changes this field. setRequestedState leaves it alone, so the two state fields
     * can differ.
     */
    private TaskState state = TaskState.NONE;
    /**
     * Reset by setState as well. Only setRequestedState can give it a value different from state.
     */
    private TaskState requestedState = TaskState.NONE;

    private String name;

    public DownloadTask(String url, String name, String savePath) {
        this.url = url;
        this.name = name;
        this.savePath = savePath;
    }

    public TaskState getState() {
        return state;
    }

    /**
     * Writing the requested state too means any pending request is overwritten, so both getters
     * report the same value afterwards.
     */
    public DownloadTask setState(TaskState state) {
        this.requestedState = state;
        this.state = state;
        return this;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public int getPriority() {
        return priority;
    }

    public String getUrl() {
        return url;
    }

    public String getTag() {
        return tag;
    }

    public DownloadTask setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public TaskState getRequestedState() {
        return requestedState;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getName() {
        return name;
    }

    /**
     * Records a wanted state without touching getState. PlaylistDownloader.start decides whether
     * to start a task by reading getState, not this field.
     */
    public DownloadTask setRequestedState(TaskState requestedState) {
        this.requestedState = requestedState;
        return this;
    }

    public DownloadTask setLastModified(long lastModified) {
        this.lastModified = lastModified;
        return this;
    }

    public DownloadTask setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public long getContentLength() {
        return contentLength;
    }

    /**
     * When the task completes, TaskQueue.markCompleted adds this value into its running byte
     * total.
     */
    public DownloadTask setDownloaded(long downloaded) {
        this.downloaded = downloaded;
        return this;
    }

    public DownloadTask setContentLength(long contentLength) {
        this.contentLength = contentLength;
        return this;
    }

    /**
     * TaskQueue assigns 0, 1, 2 and so on in segment order. For example, a three-segment playlist
     * gives priorities 0, 1 and 2.
     */
    public DownloadTask setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public DownloadTask setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }
}
