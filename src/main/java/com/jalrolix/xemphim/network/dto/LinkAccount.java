/*
 * Maps the "newAccessToken" string from a response, with no setter.
 */
package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

public class LinkAccount {
    @SerializedName("newAccessToken")
    private String newAccessToken;

    public String getNewAccessToken() {
        return newAccessToken;
    }
}
