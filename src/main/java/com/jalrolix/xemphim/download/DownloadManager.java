/*
 * Keeps the app-wide record of film downloads and controls the lifetime of the background download
 * service. enqueueDownload starts the service when it is not running, makes a per-film directory,
 * starts an HlsDownloader, and records it in both the active map and the queued list. Completion
 * and cancellation callbacks look up the downloader by the task name, move or drop its item, and
 * stop the service once the queued list is empty. Finished records arrive later from
 * DownloadListTask through onLoaded, so queries about finished downloads answer false or null
 * until that load completes.
 */
package com.jalrolix.xemphim.download;

import android.content.Intent;

import app.download.DownloadTask;

import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.download.service.DownloadService;
import com.jalrolix.xemphim.database.DownloadDatabase;
import com.jalrolix.xemphim.listener2.DownloadListener;
import com.jalrolix.xemphim.model.DownloadItem;
import com.jalrolix.xemphim.model.DownloadItem2;
import com.jalrolix.xemphim.util2.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Singleton that tracks downloads in three places: running downloaders keyed by the film id passed
 * to enqueueDownload, records still in progress, and finished records loaded asynchronously from
 * storage.
 */
public class DownloadManager implements DownloadListTask.LoadCallback {

    private static DownloadManager instance = null;
    private HashMap<String, HlsDownloader> activeDownloads = new HashMap<>();        // key:contentId - value:downloader
    /**
     * Stays null until DownloadListTask delivers the stored list to onLoaded; every reader checks
     * for null instead of treating it as empty.
     */
    private List<DownloadItem2> downloadedItems = null;

    /**
     * Items of downloads started here that are not yet finished, cancelled or removed; when this
     * list becomes empty the service is stopped.
     */
    private List<DownloadItem2> queuedItems = new ArrayList<>();
    /**
     * True from startDownloadService until stopDownloadService, so the next enqueueDownload after
     * the queue drains starts the service again.
     */
    private boolean started = false;
    private DownloadService downloadService = null;

    private DownloadManager() {
        // The load runs as an asynchronous task, so the instance is usable before downloadedItems
        // is filled.
        loadDownloadedItems();
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }

        return instance;
    }

    private void stopServiceIfIdle() {
        if (queuedItems.size() == 0) {
            stopDownloadService();
        }
    }

    private void startDownloadService() {
        Intent intent = new Intent(App.getInstance(), DownloadService.class);
        App.getInstance().startService(intent);
        started = true;
    }

    private void stopDownloadService() {
        // The service reference exists only after the service has called setDownloadService;
        // without it only the local state is reset.
        if (downloadService != null) {
            downloadService.stopDownloadService();
        }
        downloadService = null;
        started = false;
    }

    public void setDownloadService(DownloadService value) {
        downloadService = value;
    }

    public void loadDownloadedItems() {
        DownloadListTask task = new DownloadListTask(this);
        task.execute();
    }

    /**
     * Any earlier download of the same film id is cancelled, dropped from the map and replaced. Returns null if no
     * download directory could be created.
     */
    public DownloadItem2 enqueueDownload(DownloadItem dataItem) {
        if (!started) {
            startDownloadService();
        }

        // Example: enqueuing film id 42 while 42 is already running cancels the old downloader and
        // drops its item from the queue, then a fresh downloader replaces it under the same key.
        if (activeDownloads.containsKey(dataItem.filmId)) {
            HlsDownloader previous = activeDownloads.remove(dataItem.filmId);
            previous.cancel();
            queuedItems.remove(previous.getItem());
        }

        // If this returns null, the service start and any cancellation above are not undone.
        String path = StorageUtils.createDownloadDir(dataItem.filmId);
        if (path == null) {
            return null;
        }

        dataItem.saveDir = path;

        // The downloader is kept in the map so callbacks, cancellation and progress listeners can
        // find it by film id.
        HlsDownloader downloadManager = new HlsDownloader(dataItem, true);
        DownloadItem2 newItem = downloadManager.start();
        activeDownloads.put(dataItem.filmId, downloadManager);

        queuedItems.add(newItem);

        return newItem;
    }

    @Override
    public void onLoaded(List<DownloadItem2> list) {
        downloadedItems = list;
    }

    public void onDownloadFinished(DownloadTask task) {
        HlsDownloader downloader;
        DownloadItem2 finished = null;
        // The task name is used as the map key, so the lookup succeeds only when the name equals
        // the film id passed to enqueueDownload.
        String url = task.getName();

        downloader = activeDownloads.get(url);
        if (downloader != null) {
            finished = downloader.getItem();
        }

        if (finished != null) {
            if (queuedItems.contains(finished)) {
                queuedItems.remove(finished);
            }

            // If the stored list has not loaded yet, the finished item is not added to it here.
            if (downloadedItems != null) {
                downloadedItems.add(finished);
            }
        }

        // Removal and the idle check happen even when no downloader matched the name.
        activeDownloads.remove(url);
        stopServiceIfIdle();
    }

    public void cancelDownload(String url) {
        // The entry is removed before cancel, so if cancel leads to onDownloadCancelled, that
        // callback finds no entry for this key.
        HlsDownloader downloader = activeDownloads.get(url);
        activeDownloads.remove(url);

        if (downloader == null) {
            return;
        }

        DownloadItem2 downloadItem = downloader.getItem();
        downloader.cancel();

        if (downloadItem != null) {
            if (queuedItems.contains(downloadItem)) {
                queuedItems.remove(downloadItem);
            }
        }

        stopServiceIfIdle();
    }

    public boolean isDownloading(String url) {
        HlsDownloader downloadManager = activeDownloads.get(url);

        if (downloadManager != null) {
            return true;
        }

        return false;
    }

    /**
     * Matches on content id and counts only records whose status is 1; returns false while the
     * stored list is still loading.
     */
    public boolean isDownloaded(String detailId) {
        if (downloadedItems == null) {
            return false;
        }

        for (DownloadItem2 dataItem : downloadedItems) {
            if (dataItem.getContentId().equals(detailId)) {
                if (dataItem.getStatus() == 1) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Expects a running downloader under this key; the listener is attached to that downloader.
     */
    public void setProgressListener(DownloadListener listener, String url) {
        HlsDownloader downloadManager;
        downloadManager = activeDownloads.get(url);
        downloadManager.setListener(listener);
    }

    public void onDownloadCancelled(DownloadTask task) {
        HlsDownloader downloader;
        String url = task.getName();
        // A task without a name cannot be matched, so it is ignored without an idle check.
        if (url == null) {
            return;
        }

        DownloadItem2 cancelled = null;
        downloader = activeDownloads.get(url);
        if (downloader != null) {
            cancelled = downloader.getItem();
        }

        if (cancelled != null) {
            if (queuedItems.contains(cancelled)) {
                queuedItems.remove(cancelled);
            }
        }

        activeDownloads.remove(url);
        stopServiceIfIdle();
    }

    /**
     * Queued items are cancelled and dropped from memory only; finished items also lose their file
     * on disk and their database row. The downloader is looked up by the item's content id.
     */
    public void removeDownload(DownloadItem2 dataItem) {
        if (queuedItems.contains(dataItem)) {
            HlsDownloader downloader = activeDownloads.remove(dataItem.getContentId());
            if (downloader != null) {
                downloader.cancel();
            }

            queuedItems.remove(dataItem);
        } else if (downloadedItems != null && downloadedItems.contains(dataItem)) {
            String path = dataItem.getPath();
            // Only the single path the item reports is deleted, and the result of delete is not
            // checked.
            File f = new File(path);
            if (f.exists()) {
                f.delete();
            }

            DownloadDatabase.getInstance().deleteItem(dataItem);
            downloadedItems.remove(dataItem);
        }
    }

    /**
     * Uses the same matching rule as isDownloaded and returns the path of the first matching
     * record with status 1, or null.
     */
    public String getDownloadedPath(String detailId) {
        if (downloadedItems == null) {
            return null;
        }

        for (DownloadItem2 item : downloadedItems) {
            if (item.getContentId().equals(detailId)) {
                if (item.getStatus() == 1) {
                    return item.getPath();
                }
            }
        }

        return null;
    }

    public List<DownloadItem2> getAllDownloads() {
        // Returns a new list with in-progress items first, then finished ones; changing it does
        // not change the manager's lists.
        ArrayList<DownloadItem2> items = new ArrayList<>();
        items.addAll(queuedItems);
        if (downloadedItems != null) {
            items.addAll(downloadedItems);
        }
        return items;
    }
}
