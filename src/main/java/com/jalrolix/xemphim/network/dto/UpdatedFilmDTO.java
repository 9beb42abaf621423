package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of a collection from collection/get-detail. The key is the one a Box from the same path
 * uses for its contents.
 */
public class UpdatedFilmDTO {

    @SerializedName("contents")
    private List<Content> mPlaylist;

    public List<Content> getPlaylist() {
        return mPlaylist;
    }
}
