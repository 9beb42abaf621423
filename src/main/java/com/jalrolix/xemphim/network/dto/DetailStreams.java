/*
 * Extends Streams with the JSON "popup" object, parsed into a DetailPopup that a caller can read
 * or replace.
 */
package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

public class DetailStreams extends Streams {
    @SerializedName("popup")
    private DetailPopup mDetailPopup;

    public DetailPopup getDetailPopup() {
        return mDetailPopup;
    }

    public void setDetailPopup(DetailPopup detailPopup) {
        mDetailPopup = detailPopup;
    }
}
