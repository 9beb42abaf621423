/*
 * Wraps a server reply with a payload of type DTO under the data key only, plus content, number,
 * captcha and three more fields read from their own keys. Unlike ResponseDTO it has no error code
 * and no streams fallback, so getResult returns exactly what data held or what setResult stored.
 */
package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("WeakerAccess")
public class ResponseDTOFull<DTO> implements Serializable {

    @SerializedName("content")
    private String content;

    @SerializedName("number")
    private String number;

    /**
     * The name is result2, but this field is filled from the data key, and getResult and setResult
     * both use it directly.
     */
    @SerializedName("data")
    private DTO result2;

    /**
     * These are read through Gson's default naming from the keys message and responseCode.
     */
    private String message;
    private String responseCode;

    @SerializedName("captcha")
    private int mCaptcha;

    @SerializedName("viettelpay_url")
    private String vtPayUrl;

    /**
     * isRegisterFast is an int and reads 0 when absent, while isConfirmSms is a String and reads
     * null. Callers therefore check the two differently.
     */
    @SerializedName("is_register_fast")
    private int isRegisterFast;

    @SerializedName("is_confirm_sms")
    private String isConfirmSms;

    public int getCaptcha() {
        return mCaptcha;
    }

    public String getContent() {
        return content;
    }

    public String getIsConfirmSms() {
        return isConfirmSms;
    }

    public int getIsRegisterFast() {
        return isRegisterFast;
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

    public DTO getResult() {
        return result2;
    }

    public String getVtPayUrl() {
        return vtPayUrl;
    }

    public void setCaptcha(int captcha) {
        mCaptcha = captcha;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsConfirmSms(String isConfirmSms) {
        this.isConfirmSms = isConfirmSms;
    }

    public void setIsRegisterFast(int isRegisterFast) {
        this.isRegisterFast = isRegisterFast;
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
        this.result2 = result;
    }

    public void setVtPayUrl(String vtPayUrl) {
        this.vtPayUrl = vtPayUrl;
    }
}
