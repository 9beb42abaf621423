/*
 * Holds four display strings for the detail popup, which Gson reads from JSON keys that contain
 * dots; the setters only assign fields and send no change notification.
 */
package com.jalrolix.xemphim.network.dto.detailPopup;

import androidx.databinding.BaseObservable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Info extends BaseObservable implements Serializable {

    /**
     * The dotted key is matched as one literal JSON name, not as a nested path.
     */
    @SerializedName("msg.free.data")
    private String freeData;
    @SerializedName("msg.price")
    private String price;
    @SerializedName("msg.renew")
    private String renew;
    @SerializedName("msg.title")
    private String title;

    public String getFreeData() {
        return freeData;
    }

    public String getPrice() {
        return price;
    }

    public String getRenew() {
        return renew;
    }

    public String getTitle() {
        return title;
    }

    public void setFreeData(String freeData) {
        this.freeData = freeData;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRenew(String renew) {
        this.renew = renew;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
