package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A category a content belongs to. Serializable so Content can write it to a Parcel.
 */
public class DetailCategory implements Serializable {

    @SerializedName("name")
    private String mName;

    public String getName() {
        return mName;
    }
}
