/*
 * Wraps the "streams" object as a DownloadDetail; the field has no getter.
 */
package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

public class DownloadResponse {
     @SerializedName("streams")
     DownloadDetail downloadDetail;
}
