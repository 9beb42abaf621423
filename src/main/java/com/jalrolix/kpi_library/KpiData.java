/*
 * Flat, mutable record of one KPI report covering timing, media description as a string, playback
 * counters, buffering and bitrate figures, user, network and error details, state, session and
 * stream identifiers, and throughput. It is filled entirely through its single constructor, which
 * sets every field. After that it is read or patched through plain getters and setters with no
 * checks or derived values.
 */
package com.jalrolix.kpi_library;

public class KpiData {

    private String mediaInfos;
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
    private int suspendCount = 0;
    private String ipPublic = "0.0.0.0";
    private String ipPrivate = "";
    private int errorCode = -1;
    private String errorMessage = "undefined";
    private String state = "";
    private int bufferTimeOver3s=0;
    private String sessionId;
    private String time;
    private String streamUrl;
    private long throughput;



    /**
     * Parameters are positional and their order differs from the field order: time comes first,
     * and bufferTimeOver3s sits between bufferCount and bufferDuration. Swapping two adjacent ints
     * such as bufferCount and bufferTimeOver3s therefore compiles silently but stores the wrong
     * counts. Nothing is validated, so null strings and null Doubles are stored as given.
     */
    public KpiData(String time, String mediaInfos, Double watchedDuration, int pauseCount, int seekCount, int bufferCount, int bufferTimeOver3s, Double bufferDuration, Double initialLoadTime, Double bitrateNetwork, String userID, String userAgent, String connectType, int suspendCount, String ipPublic, String ipPrivate, int errorCode, String errorMessage, String state, String sessionId, String streamUrl, long throughput) {
        this.time = time;
        this.mediaInfos = mediaInfos;
        this.watchedDuration = watchedDuration;
        this.pauseCount = pauseCount;
        this.seekCount = seekCount;
        this.bufferCount = bufferCount;
        this.bufferDuration = bufferDuration;
        this.initialLoadTime = initialLoadTime;
        this.bitrateNetwork = bitrateNetwork;
        this.userID = userID;
        this.userAgent = userAgent;
        this.connectType = connectType;
        this.suspendCount = suspendCount;
        this.ipPublic = ipPublic;
        this.ipPrivate = ipPrivate;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.state = state;
        this.bufferTimeOver3s = bufferTimeOver3s;
        this.sessionId = sessionId;
        this.streamUrl = streamUrl;
        this.throughput = throughput;

    }

    /**
     * Boxed Double getters return exactly what the constructor or a setter stored, so they may
     * return null and callers that unbox must check first.
     */
    public Double getBitrateNetwork() {
        return bitrateNetwork;
    }

    public int getBufferCount() {
        return bufferCount;
    }

    public Double getBufferDuration() {
        return bufferDuration;
    }

    public int getBufferTimeOver3s() {
        return bufferTimeOver3s;
    }

    public String getConnectType() {
        return connectType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Double getInitialLoadTime() {
        return initialLoadTime;
    }

    public String getIpPrivate() {
        return ipPrivate;
    }

    public String getIpPublic() {
        return ipPublic;
    }

    /**
     * Returns media information as a plain string, unlike DataObj, which holds a MediaInfos
     * object.
     */
    public String getMediaInfos() {
        return mediaInfos;
    }

    public int getPauseCount() {
        return pauseCount;
    }

    public int getSeekCount() {
        return seekCount;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getState() {
        return state;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    /**
     * suspendCount, ipPublic, ipPrivate and state have no counterpart in DataObj, so a report
     * built from a DataObj needs these values from another source.
     */
    public int getSuspendCount() {
        return suspendCount;
    }

    /**
     * throughput has the same long type as DataObj's throughput field.
     */
    public long getThroughput() {
        return throughput;
    }

    public String getTime() {
        return time;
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

    /**
     * Each setter replaces one field without touching any other, so a counter set here is not
     * reconciled with related ones such as bufferCount and bufferTimeOver3s.
     */
    public void setBitrateNetwork(Double bitrateNetwork) {
        this.bitrateNetwork = bitrateNetwork;
    }

    public void setBufferCount(int bufferCount) {
        this.bufferCount = bufferCount;
    }

    public void setBufferDuration(Double bufferDuration) {
        this.bufferDuration = bufferDuration;
    }

    public void setBufferTimeOver3s(int bufferTimeOver3s) {
        this.bufferTimeOver3s = bufferTimeOver3s;
    }

    public void setConnectType(String connectType) {
        this.connectType = connectType;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setInitialLoadTime(Double initialLoadTime) {
        this.initialLoadTime = initialLoadTime;
    }

    public void setIpPrivate(String ipPrivate) {
        this.ipPrivate = ipPrivate;
    }

    public void setIpPublic(String ipPublic) {
        this.ipPublic = ipPublic;
    }

    public void setMediaInfos(String mediaInfos) {
        this.mediaInfos = mediaInfos;
    }

    public void setPauseCount(int pauseCount) {
        this.pauseCount = pauseCount;
    }

    public void setSeekCount(int seekCount) {
        this.seekCount = seekCount;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setSuspendCount(int suspendCount) {
        this.suspendCount = suspendCount;
    }

    public void setThroughput(long throughput) {
        this.throughput = throughput;
    }

    /**
     * time is kept as a String in whatever format the caller builds; nothing here parses or orders
     * it.
     */
    public void setTime(String time) {
        this.time = time;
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
