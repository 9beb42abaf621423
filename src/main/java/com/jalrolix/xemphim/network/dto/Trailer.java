/*
 * Gson model of a film's trailer: its id, name, cover image and playlist id, each read from the
 * JSON key named on its field.
 */
package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The trailer of a film; its stream is fetched by id through playlist/get-link-trailer.
 */
public class Trailer implements Serializable {

    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    /**
     * Serializable fields only, so a FilmDetail holding this trailer can be serialized whole.
     */
    @SerializedName("cover_image")
    private String mCoverImage;

    @SerializedName("playlist_id")
    private String mIdPlaylist;

    public String getCoverImage() {
        return mCoverImage;
    }

    public String getId() {
        return mId;
    }

    public String getIdPlaylist() {
        return mIdPlaylist;
    }

    public String getName() {
        return mName;
    }
}
