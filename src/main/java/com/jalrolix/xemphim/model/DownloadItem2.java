/*
 * Holds one download's identity, file path, status and byte count, for both the database and an
 * active HlsDownloader. Status 0 marks a download in progress and 1 a finished one, which changes
 * what getSize reports. setDownloadedBytes notifies the ChangeListener if one is set.
 */
package com.jalrolix.xemphim.model;

import java.io.File;

public class DownloadItem2 {

    private long databaseId;
    private String contentId;
    private String title;
    private String path;
    private String coverImage;
    /**
     * The estimate reported by getSize unless the item is finished and its file exists.
     */
    private long downloadedBytes = 0;
    private int status;
    ChangeListener listener;

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public long getSize() {
        // status 1: the file is fully downloaded, so its real length is used
        if (status == 1) {
            File file = new File(path);
            if (file.exists())
                return file.length();
        }
        // Example: a finished item whose file is gone falls back to the last downloadedBytes,
        // which is 0 for items loaded from the database.
        return downloadedBytes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }


    public int getStatus() {
        return status;
    }


    public String getTitle() {
        return title;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
        // Only this setter notifies the listener; changes to status, path or title do not.
        if(listener!=null)
            listener.onChanged();
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public long getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(long databaseId) {
        this.databaseId = databaseId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getContentId() {
        return contentId;
    }

    public interface ChangeListener {
        void onChanged();
    }
}
