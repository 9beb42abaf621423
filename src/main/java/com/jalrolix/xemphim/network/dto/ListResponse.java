/*
 * Generic envelope that holds a response code, a message and a "data" list of DTO elements. Gson
 * knows the element type only when it is given the full parameterized type, for example through a
 * TypeToken. When only the raw class is passed, the list items come back as generic maps instead
 * of DTO objects.
 */
package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ListResponse<DTO> implements Serializable {
    @SerializedName("responseCode")
    private String responseCode;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<DTO> data;

    public List<DTO> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setData(List<DTO> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }
}
