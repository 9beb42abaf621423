package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Login reply of auth/authorize: the tokens and the account fields AppPreferences.saveLoginInfo
 * stores.
 */
public class AuthenData implements Serializable {

    @SerializedName("access_token")
    private String mAccessToken;

    @SerializedName("refresh_token")
    private String mRefressToken;

    @SerializedName("full_name")
    private String mFullName;

    @SerializedName("user_id")
    private long mUserId;

    @SerializedName("msisdn")
    private String mMsisdn;

    /**
     * Lifetime of the access token in seconds. A missing value stays null, and saveLoginInfo
     * throws on it.
     */
    @SerializedName("expired_time")
    private Long mExpiredTime;

    @SerializedName("need_show_map_account")
    private int mNeedShowMapAccount;

    @SerializedName("is_update_app")
    private int mIsUpdateAPP;

    @SerializedName("is_force_update_app")
    private int mIsForceUpdateAPP;

    @SerializedName("alias_msisdn")
    private String mAliasMsisdn;

    /**
     * 1 when the terms must be accepted before the next device login.
     */
    @SerializedName("show_accept_terms")
    private int mShowAcceptTerms;

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getAliasMsisdn() {
        return mAliasMsisdn;
    }

    public Long getExpiredTime() {
        return mExpiredTime;
    }

    public String getFullName() {
        return mFullName;
    }

    public int getIsForceUpdateAPP() {
        return mIsForceUpdateAPP;
    }

    public int getIsUpdateAPP() {
        return mIsUpdateAPP;
    }

    public int getmShowAcceptTerms() {
        return mShowAcceptTerms;
    }

    public String getMsisdn() {
        return mMsisdn;
    }

    public int getNeedShowMapAccount() {
        return mNeedShowMapAccount;
    }

    public String getRefressToken() {
        return mRefressToken;
    }

    public long getUserId() {
        return mUserId;
    }
}
