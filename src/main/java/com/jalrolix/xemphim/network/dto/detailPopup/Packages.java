/*
 * Top-level popup payload that Gson fills with the package list under "content" and the shared
 * display texts under "info". It has only plain getters and setters.
 */
package com.jalrolix.xemphim.network.dto.detailPopup;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Packages implements Serializable {

    @SerializedName("content")
    private List<Package> content;

    @SerializedName("info")
    private Info info;


    public List<Package> getContent() {
        return content;
    }

    public Info getInfo() {
        return info;
    }

    public void setContent(List<Package> content) {
        this.content = content;
    }

    public void setInfo(Info info) {
        this.info = info;
    }
}
