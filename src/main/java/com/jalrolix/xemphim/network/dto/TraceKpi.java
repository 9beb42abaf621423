package com.jalrolix.xemphim.network.dto;

/**
 * Playback quality counters the player keeps and the screen sends every "frequent" seconds
 * through video/trace-kpi. The counts grow for the whole playback; the two durations given a
 * period cover the time since the previous report and are capped at that period. Times are in
 * milliseconds.
 */
public class TraceKpi {

    private String videoId;
    private String traceKey;
    private int frequent;
    private int currentState;

    private long durationBuffer;
    private long durationWaiting;

    private int waitTimes;
    private int pauseTimes;
    private int seekTimes;

    private boolean iswaiting;
    private boolean watching;
    private boolean pause;
    private boolean sendTrace;

    // Watching time not yet reported, and when the current watching stretch began.
    private long watchedMs;
    private long watchStart;

    public long getDurationBuffer() {
        return durationBuffer;
    }

    public long getDurationWaiting() {
        return durationWaiting;
    }

    /**
     * The waiting time gathered since the previous report, at most one period; the total starts
     * again from 0.
     */
    public long getDurationWaiting(int frequent) {
        long waited = Math.min(durationWaiting, frequent * 1000L);
        durationWaiting = 0;
        return waited;
    }

    /**
     * The time spent watching since the previous report, at most one period, counting a stretch
     * that is still going on up to now.
     */
    public long getDurationWatch(int frequent) {
        long watched = watchedMs;
        if (watching) {
            long now = System.currentTimeMillis();
            watched += now - watchStart;
            watchStart = now;
        }
        watchedMs = 0;
        return Math.min(watched, frequent * 1000L);
    }

    public int getFrequent() {
        return frequent;
    }

    public int getPauseTimes() {
        return pauseTimes;
    }

    public int getSeekTimes() {
        return seekTimes;
    }

    public String getTraceKey() {
        return traceKey;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getWaitTimes() {
        return waitTimes;
    }

    public boolean isPause() {
        return pause;
    }

    public boolean isSendTrace() {
        return sendTrace;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    public void setDurationBuffer(long durationBuffer) {
        this.durationBuffer = durationBuffer;
    }

    public void setDurationWaiting(long durationWaiting) {
        this.durationWaiting = durationWaiting;
    }

    public void setFrequent(int frequent) {
        this.frequent = frequent;
    }

    public void setIswaiting(boolean iswaiting) {
        this.iswaiting = iswaiting;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public void setPauseTimes(int pauseTimes) {
        this.pauseTimes = pauseTimes;
    }

    public void setSeekTimes(int seekTimes) {
        this.seekTimes = seekTimes;
    }

    public void setSendTrace(boolean sendTrace) {
        this.sendTrace = sendTrace;
    }

    public void setTraceKey(String traceKey) {
        this.traceKey = traceKey;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setWaitTimes(int waitTimes) {
        this.waitTimes = waitTimes;
    }

    /**
     * Switching watching on starts a stretch; switching it off adds the stretch to the time not
     * yet reported.
     */
    public void setWatching(boolean watching) {
        long now = System.currentTimeMillis();
        if (watching && !this.watching) {
            watchStart = now;
        } else if (!watching && this.watching) {
            watchedMs += now - watchStart;
        }
        this.watching = watching;
    }
}
