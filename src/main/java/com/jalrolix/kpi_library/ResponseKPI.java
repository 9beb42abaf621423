/*
 * Envelope that Gson maps every server reply into, with data typed per call. KpiLog compares
 * responseCode as a string against "200" and "201".
 */
package com.jalrolix.kpi_library;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseKPI<DTO> implements Serializable {
    @SerializedName("responseCode")
    @Expose
    private String responseCode = "";

    @SerializedName("message")
    @Expose
    private String message = "";

    @SerializedName("data")
    @Expose
    private DTO data;

    public DTO getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setData(DTO data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }
}
