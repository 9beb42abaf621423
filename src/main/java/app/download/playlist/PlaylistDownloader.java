/*
 * Downloads the tasks of a TaskQueue one after another. startNextTask moves the next pending task
 * into the active list, wraps it in a Downloader from DownloaderFactory and calls create(). The
 * shared taskListener then drives the sequence: onCreated starts the download unless a pause is
 * pending, and onComplete marks the task finished and either reports the queue's totals or starts
 * the next task. Most callbacks are passed first to the optional Downloader.Listener and then to
 * the PlaylistListener. The paused flag and currentTask are shared between the public start and
 * pause calls and these callbacks.
 */
package app.download.playlist;

import app.download.DownloadTask;
import app.download.Downloader;
import app.download.DownloaderFactory;
import app.net.http.Attribute;
import app.util.Logger2;

public class PlaylistDownloader {
    private PlaylistListener playlistListener;
    private TaskQueue queue;
    private Downloader currentTask;
    private Downloader.Listener listener;
    /**
     * When false, onCreated leaves a created downloader unstarted. Nothing in this class sets it
     * to false.
     */
    private boolean autoStart = true;
    /**
     * Set by pause and cleared only by start. onCreated checks it so that a pause made during
     * creation is honoured.
     */
    private boolean paused = false;

    public PlaylistDownloader(PlaylistListener playlistListener, TaskQueue queue) {
        this.playlistListener = playlistListener;
        this.queue = queue;
    }

    /**
     * A single listener instance is attached to every Downloader that createTask builds.
     */
    Downloader.Listener taskListener = new Downloader.Listener() {
        @Override
        public void onCreated(DownloadTask task, Attribute attr) {
            Logger2.log("MediaPlaylistDownloader onCreated realUrl:" + attr.name);
            Logger2.log("MediaPlaylistDownloader onCreated contentLength:" + attr.value);
            if (listener != null) {
                listener.onCreated(task, attr);
            }
            // a pause requested while the task was being created takes effect here
            if (paused) {
                if (playlistListener != null) {
                    playlistListener.onPaused();
                }
                return;
            }
            // currentTask is the downloader most recently built here, which is the one whose
            // creation just finished.
            if (autoStart && currentTask != null) {
                currentTask.start();
            }
        }

        @Override
        public void onStart(DownloadTask task) {
            if (listener != null) {
                listener.onStart(task);
            }
            Logger2.log("MediaPlaylistDownloader onStart");
        }

        // Speed updates are not forwarded to either listener.
        @Override
        public void onSpeed(DownloadTask task, float speed) {
        }

        @Override
        public void onPause(DownloadTask task) {
            if (listener != null) {
                listener.onPause(task);
            }
            if (playlistListener != null) {
                playlistListener.onPaused();
            }
            Logger2.log("MediaPlaylistDownloader onPause");
        }

        @Override
        public void onProgress(DownloadTask task, long downloaded, long need) {
            if (listener != null) {
                listener.onProgress(task, downloaded, need);
            }
        }

        @Override
        public void onError(DownloadTask task, int error, String msg) {
            Logger2.log("MediaPlaylistDownloader onError [" + error + "," + msg + "]");
            if (listener != null) {
                listener.onError(task, error, msg);
            }
            if (playlistListener != null) {
                playlistListener.onError(error, msg);
            }
        }

        @Override
        public void onComplete(DownloadTask task, long downloaded) {
            Logger2.log("MediaPlaylistDownloader onComplete [" + downloaded + "]");
            if (listener != null) {
                listener.onComplete(task, downloaded);
            }
            // Moves the task from active to finished and adds its downloaded bytes to the total,
            // which onAllComplete later reports.
            queue.markCompleted(task);

            // Becomes true only once both the pending and active lists are empty. For example,
            // with three segments it becomes true after the third completion.
            if (queue.isAllDone()) {
                Logger2.log("MediaPlaylistDownloader all task onComplete [" + downloaded + "]");

                if (playlistListener != null) {
                    playlistListener.onQueueComplete(queue);
                    playlistListener.onAllComplete(queue.getDownloadedBytes());
                }
            } else {
                // Starting each next task from the previous one's completion keeps downloads
                // strictly sequential.
                startNextTask();
            }
        }

        @Override
        public void onSaveInstance(DownloadTask task, byte[] data) {
            Logger2.log("MediaPlaylistDownloader onSaveInstance data.length:" + data.length);
        }
    };

    /**
     * When the pending list is empty, takeNextTask returns null, and currentTask keeps its
     * previous downloader.
     */
    private void startNextTask() {
        if (queue == null) return;
        DownloadTask task = queue.takeNextTask();
        if (task == null) {
            return;
        }
        currentTask =  createTask(task);
        currentTask.create();
    }

    /**
     * If a downloader exists, it is resumed. Otherwise the first task already in the active list
     * gets a new downloader without create() being called, and it is started only if its state is
     * PAUSE or CREATE. A new pending task is taken only when no task is active.
     */
    public void start() {
        paused = false;
        if (currentTask != null) {
            currentTask.start();
        } else if (queue != null) {
            DownloadTask task = queue.peekActiveTask();
            if (task != null) {
                currentTask =  createTask(task);
                if(task.getState() == DownloadTask.TaskState.PAUSE || task.getState() == DownloadTask.TaskState.CREATE) {
                    currentTask.start();
                }
                return;
            }

            startNextTask();
        } else {
            startNextTask();
        }
    }

    /**
     * paused is set whether or not a downloader exists. A downloader still being created reports
     * onPaused from onCreated instead of starting.
     */
    public void pause() {
        if (currentTask != null) {
            currentTask.pause();
            paused = true;
        } else {
            paused = true;
        }
    }

    /**
     * Always uses Mode.NORMAL. Any exception from the factory is printed, and null is returned.
     */
    private Downloader createTask(DownloadTask task) {
        try {
            Downloader downloader = DownloaderFactory.create(Downloader.Mode.NORMAL, task);

            downloader.setListener(taskListener);
            return downloader;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * This listener receives each per-task callback except onSpeed and onSaveInstance, before the
     * playlist-level handling runs.
     */
    public void setListener(Downloader.Listener listener) {
        this.listener = listener;
    }
}
