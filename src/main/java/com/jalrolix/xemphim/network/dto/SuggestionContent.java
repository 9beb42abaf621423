package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

/**
 * One suggested text inside a Suggestion group.
 */
public class SuggestionContent {

    @SerializedName("name")
    private String mName;

    public String getName() {
        return mName;
    }
}
