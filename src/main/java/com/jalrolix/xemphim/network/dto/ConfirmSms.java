/*
 * Holds the is_confirm_sms, number and content strings of a JSON reply, filled by Gson and exposed
 * through plain accessors.
 */
package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

public class ConfirmSms {

    /**
     * Kept as a String, not a boolean, so callers compare the raw text the server sent.
     */
    @SerializedName("is_confirm_sms")
    private String isConfirmSms;

    @SerializedName("number")
    private String number;

    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }

    public String getIsConfirmSms() {
        return isConfirmSms;
    }

    public String getNumber() {
        return number;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsConfirmSms(String isConfirmSms) {
        this.isConfirmSms = isConfirmSms;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
