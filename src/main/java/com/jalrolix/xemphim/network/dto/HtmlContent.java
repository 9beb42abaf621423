package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

/**
 * One HTML page from the settings, e.g. of type "contact", "term-condition" or "privacy".
 */
public class HtmlContent {

    @SerializedName("type")
    private String mType;

    @SerializedName("content")
    private String mContent;

    public String getContent() {
        return mContent;
    }

    public String getType() {
        return mType;
    }
}
