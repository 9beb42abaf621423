/*
 * Gson model of the account profile reply. It holds one nested detail with the phone number and
 * the registered packages.
 */
package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of account/get-user-profile.
 */
public class UserProfile {

    /**
     * Null when the reply has no user_detail key.
     */
    @SerializedName("user_detail")
    private UserDetail mUserDetail;

    /**
     * The account's phone number and the packages it has registered.
     */
    public static class UserDetail {
        @SerializedName("msisdn")
        private String mMsisdn;

        /**
         * Null when package_list is absent, since Gson leaves missing fields unset. Check it
         * before iterating.
         */
        @SerializedName("package_list")
        private List<Package> mPackageList;

        public String getMsisdn() {
            return mMsisdn;
        }

        public List<Package> getPackageList() {
            return mPackageList;
        }
    }

    public UserDetail getUserDetail() {
        return mUserDetail;
    }
}
