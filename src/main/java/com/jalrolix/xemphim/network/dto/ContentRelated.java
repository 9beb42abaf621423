package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Contents related to a film, shown under its detail.
 */
public class ContentRelated implements Serializable {

    @SerializedName("contents")
    private List<Content> mContents;

    public List<Content> getContents() {
        return mContents;
    }
}
