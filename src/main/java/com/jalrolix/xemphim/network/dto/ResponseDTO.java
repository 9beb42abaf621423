/*
 * Wraps a server reply whose payload of type DTO may arrive under either the data key or the
 * streams key, alongside error code, content, number and captcha fields. getResult picks data
 * first and falls back to streams.
 */
package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("WeakerAccess")
public class ResponseDTO<DTO> implements Serializable {

    @SerializedName("errorCode")
    private String errorCode;

    @SerializedName("content")
    private String content;

    @SerializedName("number")
    private String number;

    @SerializedName("data")
    private DTO result;

    /**
     * These have no annotation, so with Gson's default naming they are read from the keys message
     * and responseCode.
     */
    private String message;
    private String responseCode;

    @SerializedName("captcha")
    private int mCaptcha;

    @SerializedName("streams")
    private DTO result2;

    public int getCaptcha() {
        return mCaptcha;
    }

    public String getContent() {
        return content;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getNumber() {
        return number;
    }

    public String getResponseCode() {
        return responseCode;
    }

    /**
     * If both keys are present, data wins; if neither is, the result is null. setResult writes
     * only the data field, so setting null makes getResult return the streams value again.
     */
    public DTO getResult() {
        return result != null ? result : result2;
    }

    public void setCaptcha(int captcha) {
        mCaptcha = captcha;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResult(DTO result) {
        this.result = result;
    }
}
