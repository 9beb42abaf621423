/*
 * Describes one part of a film as Gson reads it: name, id, duration, alias, cover image and
 * description come from JSON keys. A film id and a DRM content id have no @SerializedName mapping
 * and are filled by setters. getNumber derives a short label by splitting the alias on single
 * spaces.
 */
package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class PartOfFilm {

    @SerializedName("name")
    private String name;

    @SerializedName("id")
    private String id;


    @SerializedName("duration")
    private String mDuration;// thời lượng

    @SerializedName("alias")
    private String alias;

    @SerializedName("coverImage")
    private String coverImage;

    @SerializedName("description")
    private String mDescription; // nội dung của phim

    private String filmId; // id bộ phim
    private String drmContentId;

    public String getAlias() {
        return alias;
    }

    // second space-separated word of the alias
    public String getNumber() {
        // A null alias yields an empty string instead of a NullPointerException from split.
        if (alias == null) return "";
        // "Tap 5" gives "5"; "Tap5", with no second word, and "Tap  5" with two spaces give "".
        String[] words = alias.split(" ");
        // split drops trailing empty strings but keeps a leading one, so "Tap " gives "" while "
        // 5" gives "5".
        return words.length > 1 ? words[1] : "";
    }


    public String getCoverImage() {
        return coverImage;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDrmContentId() {
        return drmContentId;
    }

    public String getDuration() {
        return mDuration;
    }

    public String getFilmId() {
        return filmId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setDrmContentId(String drmContentId) {
        this.drmContentId = drmContentId;
    }

    public void setDuration(String duration) {
        mDuration = duration;
    }

    public void setFilmId(String filmId) {
        this.filmId = filmId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
