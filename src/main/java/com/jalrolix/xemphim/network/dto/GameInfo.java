/*
 * Carries one urlGame string from JSON, with a setter to change it after parsing.
 */
package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

public class GameInfo {

    @SerializedName("urlGame")
    private String urlGame;

    public String getUrlGame() {
        return urlGame;
    }

    public void setUrlGame(String urlGame) {
        this.urlGame = urlGame;
    }
}
