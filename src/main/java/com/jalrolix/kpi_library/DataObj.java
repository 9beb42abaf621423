/*
 * Mutable holder for one playback session's counters, timings, user and connection details, error
 * state and event lists. Every field has a getter and a setter that read or replace it directly;
 * only addDuration_buffer combines state, adding to the total buffer duration and counting long
 * stalls in the same call. Arrays are stored and returned by reference, so a caller that edits a
 * returned array edits this object's list.
 */
package com.jalrolix.kpi_library;

public class DataObj {

    /**
     * With no initializer, currentPosition starts at 0 like any long field, and mediaInfos and
     * serviceInfo start null until set.
     */
    private long currentPosition ;
    private MediaInfos mediaInfos;
    private ServiceInfo serviceInfo;
    private Double watchedDuration = 0.0;
    private int pauseCount = 0;
    private int seekCount = 0;
    private int bufferCount = 0;
    private Double bufferDuration = 0.0;
    private Double initialLoadTime = 0.0;
    private Double bitrateNetwork = 0.0;
    private String userID = "";
    private String userAgent = "";
    private String connectType = "";
    /**
     * -1 and "undefined" stand as the no-error state until setErrorCode and setErrorMessage
     * replace them.
     */
    private int errorCode = -1;
    private String errorMessage = "undefined";
    private int bufferTimeOver3s=0;
    private long throughput = 0;
    /**
     * These start as empty arrays rather than null, so callers can read the length or iterate
     * before any events are set.
     */
    private BufferEvent[] bufferEvent = new BufferEvent[0];
    private ErrorEvent[] errorEvent = new ErrorEvent[0];
    private double throughputLoadTime = 0;

    //version of sdk
    private String sdkVersion="android_2.0";


    /**
     * Adds v to bufferDuration and, when v is strictly greater than 3, bumps bufferTimeOver3s:
     * calls with 2.0, 3.0 and 3.5 give bufferDuration 8.5 and bufferTimeOver3s 1. The += unboxes
     * bufferDuration, so it throws NullPointerException if setBufferDuration(null) ran earlier. It
     * does not touch bufferCount, which is changed only through setBufferCount.
     */
    public void addDuration_buffer(double v) {
        if (v>3){
            bufferTimeOver3s++;

        }
        bufferDuration +=v ;
    }

    public Double getBitrateNetwork() {
        return bitrateNetwork;
    }

    public int getBufferCount() {
        return bufferCount;
    }

    public Double getBufferDuration() {
        return bufferDuration;
    }

    public BufferEvent[] getBufferEvent() {
        return bufferEvent;
    }

    public int getBufferTimeOver3s() {
        return bufferTimeOver3s;
    }

    public String getConnectType() {
        return connectType;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public ErrorEvent[] getErrorEvent() {
        return errorEvent;
    }

    public String getErrorMessage() {
        return errorMessage;
    }


    public Double getInitialLoadTime() {
        return initialLoadTime;
    }

    public MediaInfos getMediaInfos() {
        return mediaInfos;
    }

    public int getPauseCount() {
        return pauseCount;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public int getSeekCount() {
        return seekCount;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public long getThroughput() {
        return throughput;
    }

    public double getThroughputLoadTime() {
        return throughputLoadTime;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getUserID() {
        return userID;
    }

    public Double getWatchedDuration() {
        return watchedDuration;
    }

    public void setBitrateNetwork(Double bitrateNetwork) {
        this.bitrateNetwork = bitrateNetwork;
    }

    public void setBufferCount(int bufferCount) {
        this.bufferCount = bufferCount;
    }

    /**
     * Replaces the running total outright, discarding whatever addDuration_buffer accumulated; a
     * null here makes later addDuration_buffer calls throw.
     */
    public void setBufferDuration(Double bufferDuration) {
        this.bufferDuration = bufferDuration;
    }

    /**
     * Stores the given array itself, not a copy; passing null makes getBufferEvent return null.
     */
    public void setBufferEvent(BufferEvent[] bufferEvent) {
        this.bufferEvent = bufferEvent;
    }

    public void setBufferTimeOver3s(int bufferTimeOver3s) {
        this.bufferTimeOver3s = bufferTimeOver3s;
    }

    public void setConnectType(String connectType) {
        this.connectType = connectType;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorEvent(ErrorEvent[] errorEvent) {
        this.errorEvent = errorEvent;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setInitialLoadTime(Double initialLoadTime) {
        this.initialLoadTime = initialLoadTime;
    }

    public void setMediaInfos(MediaInfos mediaInfos) {
        this.mediaInfos = mediaInfos;
    }

    public void setPauseCount(int pauseCount) {
        this.pauseCount = pauseCount;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSeekCount(int seekCount) {
        this.seekCount = seekCount;
    }

    public void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public void setThroughput(long throughput) {
        this.throughput = throughput;
    }

    public void setThroughputLoadTime(double throughputLoadTime) {
        this.throughputLoadTime = throughputLoadTime;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setWatchedDuration(Double watchedDuration) {
        this.watchedDuration = watchedDuration;
    }
}
