/*
 * Media metadata that Gson serializes inside the KPI report. KpiLog changes it in place: it
 * Base64-encodes streamUrl in the constructor and overwrites mediaDuration when the player reports
 * a positive duration.
 */
package com.jalrolix.kpi_library;

public class MediaInfos {
    private String mediaID = "";
    private String mediaName = "";
    private String mediaCategory = "";
    /**
     * Holds the Base64 form once the object has been passed to KpiLog.
     */
    private String streamUrl = "";
    /**
     * In seconds when set by KpiLog from the player.
     */
    private int mediaDuration = 0;


    public MediaInfos() {
    }

    public MediaInfos(String mediaID, String mediaName, String mediaCategory,String streamUrl, int mediaDuration) {
        this.mediaID = mediaID;
        this.mediaName = mediaName;
        this.mediaCategory = mediaCategory;
        this.mediaDuration = mediaDuration;
        this.streamUrl = streamUrl;
    }

    public String getMediaCategory() {
        return mediaCategory;
    }

    public int getMediaDuration() {
        return mediaDuration;
    }

    public String getMediaID() {
        return mediaID;
    }

    public String getMediaName() {
        return mediaName;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setMediaCategory(String mediaCategory) {
        this.mediaCategory = mediaCategory;
    }

    public void setMediaDuration(int mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public void setMediaID(String mediaID) {
        this.mediaID = mediaID;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }
}
