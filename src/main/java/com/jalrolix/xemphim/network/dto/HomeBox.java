/*
 * Maps a response with a code, a message and a "data" list of Box entries; responseCode and
 * message carry no annotation, so Gson matches them by field name by default.
 */
package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeBox implements Serializable {
    private String responseCode;
    private String message;
    @SerializedName("data")
    private List<Box> mBoxs;

    public List<Box> getBoxs() {
        return mBoxs;
    }

    public String getMessage() {
        return message;
    }

    public String getResponseCode() {
        return responseCode;
    }
}
