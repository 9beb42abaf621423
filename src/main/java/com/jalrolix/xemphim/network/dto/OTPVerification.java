package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of default/verify-otp: a refresh token to exchange for a login.
 */
public class OTPVerification {

    @SerializedName("refresh_token")
    private String mRefreshToken;

    public String getRefreshToken() {
        return mRefreshToken;
    }
}
