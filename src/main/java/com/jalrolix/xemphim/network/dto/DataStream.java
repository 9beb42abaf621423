/*
 * Gson wrapper that turns the JSON streams key into a DetailStreams object.
 */
package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

public class DataStream {

    @SerializedName("streams")
    private DetailStreams mStreams;

    public DetailStreams getStreams() {
        return mStreams;
    }
}
