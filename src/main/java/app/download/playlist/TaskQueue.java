/*
 * Turns each segment of a MediaPlaylist into a DownloadTask and tracks the tasks across three
 * lists: pending (first in, first out), active and finished. takeNextTask moves a task from
 * pending to active. markCompleted moves it from active to finished, adds its downloaded bytes to
 * the total, and sets allDone when nothing is pending or active. The class is Serializable
 * together with its tasks.
 */
package app.download.playlist;

import app.download.DownloadTask;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class TaskQueue implements Serializable {
    private Queue<DownloadTask> pendingTasks = new LinkedList<>();
    private LinkedList<DownloadTask> activeTasks = new LinkedList<>();
    private LinkedList<DownloadTask> finishedTasks = new LinkedList<>();

    private boolean allDone = false;
    private long downloadedBytes = 0;
    private int taskCount = 0;
    private String baseUrl;

    public TaskQueue(MediaPlaylist playlist, String baseUrl) {
        this.baseUrl = baseUrl;
        enqueueSegments(playlist);
    }

    private void enqueueSegments(MediaPlaylist playlist) {
        // A null or empty playlist leaves every list empty and taskCount at 0, and allDone stays
        // false.
        if (playlist == null || playlist.getSegments().size() <= 0) return;

        taskCount = playlist.getSegments().size();
        int priority = 0;
        for (MediaPlaylist.Segment segment : playlist.getSegments()) {
            // The segment URI serves as both the task URL and its name, and baseUrl becomes the
            // save path. Priorities follow the segment order.
            pendingTasks.add(new DownloadTask(segment.getUri(),segment.getUri(), baseUrl).setPriority(priority++));
        }
    }

    public List<DownloadTask> getFinishedTasks() {
        return finishedTasks;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public DownloadTask takeNextTask() {
        DownloadTask task = pendingTasks.poll();
        if (task != null) {
            activeTasks.add(task);
        }
        return task;
    }

    public boolean markCompleted(DownloadTask task) {
        // Tasks that are null, unknown or already finished are rejected, so a repeated completion
        // cannot count its bytes twice.
        if (task == null || !activeTasks.contains(task)) return false;

        activeTasks.remove(task);
        finishedTasks.add(task);
        downloadedBytes += task.getDownloaded();

        // Once allDone is set here, no code in this class clears it.
        if (pendingTasks.size() <= 0 && activeTasks.size() <= 0) {
            allDone = true;
        }

        return true;
    }

    public boolean isAllDone() {
        return allDone;
    }

    /**
     * Fixed when the queue is built. It does not change as tasks move between the lists.
     */
    public int getTaskCount() {
        return taskCount;
    }

    /**
     * Tasks are appended to the active list, so this returns the one that has been active longest.
     */
    public DownloadTask peekActiveTask() {
        if (hasActiveTasks()) {
            return activeTasks.getFirst();
        }
        return null;
    }

    public boolean hasActiveTasks() {
        return activeTasks.size() > 0;
    }
}
