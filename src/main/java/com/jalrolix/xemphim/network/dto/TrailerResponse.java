package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of playlist/get-link-trailer: the trailer's stream, null when absent.
 */
public class TrailerResponse {

    @SerializedName("stream")
    private Streams mStream;

    public Streams getStream() {
        return mStream;
    }
}
