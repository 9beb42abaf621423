package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A playable stream: its URL, or the error code and message telling why it may not be played.
 */
public class Streams implements Serializable {

    /**
     * 200 when the stream may be played; 401 and 403 ask for a login or a token refresh.
     */
    @SerializedName("error_code")
    private int mErrorCode;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("url_streaming")
    private String mUrlStreaming;

    /**
     * Sprite image for the seek preview.
     */
    @SerializedName("preview_image")
    private String mPreviewImage;

    @SerializedName("trace_key")
    private String mTraceKey;

    @SerializedName("video_id")
    private String mVideoId;

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getPreviewImage() {
        return mPreviewImage;
    }

    public String getTraceKey() {
        return mTraceKey;
    }

    public String getUrlStreaming() {
        return mUrlStreaming;
    }

    public String getVideoId() {
        return mVideoId;
    }
}
