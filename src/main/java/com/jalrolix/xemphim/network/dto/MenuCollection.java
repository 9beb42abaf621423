package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

/**
 * A collection the settings put in the menu; its id is a collection/get-detail id.
 */
public class MenuCollection {

    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
