/*
 * Groups one suggestion section: a name string, a type string and the list of SuggestionContent
 * read from the content key. The list is null when that key is missing and is returned as stored.
 */
package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Suggestion {

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    @SerializedName("content")
    private List<SuggestionContent> contents;

    public List<SuggestionContent> getContents() {
        return contents;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setContents(List<SuggestionContent> contents) {
        this.contents = contents;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
