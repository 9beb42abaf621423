/*
 * Maps one download entry, pairing a profile name with the "url" value; both stay null when
 * absent.
 */
package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

public class DownloadProfile {
    @SerializedName("profile_name")
    private String profileName;
    @SerializedName("url")
    private String downloadUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getProfileName() {
        return profileName;
    }
}
