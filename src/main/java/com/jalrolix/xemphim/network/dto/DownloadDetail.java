/*
 * Maps a download answer: the "data" array becomes a list of DownloadProfile entries, and
 * errorCode reads 0 when absent.
 */
package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DownloadDetail {
    @SerializedName("data")
    private List<DownloadProfile> downloadProfiles;
    @SerializedName("errorCode")
    int errorCode;

    public List<DownloadProfile> getDownloadProfiles() {
        return downloadProfiles;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
