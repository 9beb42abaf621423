/*
 * Holds one notification as Gson parses it from JSON. Each annotated field is read from the
 * snake_case key named in its @SerializedName and stays null when that key is missing. Four more
 * fields hold local state and carry no annotation: a status int, an update time, a phone number
 * and an int user id. Nothing here checks or converts values; every getter and setter reads or
 * writes its field directly.
 */
package com.jalrolix.xemphim.network.dto;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class NotificationResponse {

    //image : url
    //imageH : horization url
    //message : description

    @SerializedName("group_id")
    @Nullable
    private String mGroupId;

    /**
     * The "user_id" key is stored here and read back through getNotifyId. It is a separate value
     * from the int userId field further down.
     */
    @SerializedName("user_id")
    @Nullable
    private String mNotifyId;

    @SerializedName("name")
    @Nullable
    private String mName;

    @SerializedName("message")
    @Nullable
    private String mMessage;

    @SerializedName("sent_time")
    @Nullable
    private String mCreatedAt;

    @SerializedName("action")
    @Nullable
    private String mAction;

    @SerializedName("image")
    @Nullable
    private String mImage;

    @SerializedName("imageH")
    @Nullable
    private String mImageH;

    // remember status
    private int mStatus = 0;
    /**
     * Gson runs the no-arg constructor, so mStatus starts at 0 and this field holds the parse
     * moment in epoch milliseconds, unless setUpdateTime replaces it.
     */
    private long mUpdateTime = System.currentTimeMillis();

    /**
     * These have no annotations, so Gson can fill them only from keys spelled phoneNumber and
     * userId. Otherwise phoneNumber stays null and userId stays 0.
     */
    private String phoneNumber;
    private int userId;
    public NotificationResponse(){

    }
    @Nullable
    public String getAction() {
        return mAction;
    }

    @Nullable
    public String getCreatedAt() {
        return mCreatedAt;
    }

    @Nullable
    public String getGroupId() {
        return mGroupId;
    }

    @Nullable
    public String getImage() {
        return mImage;
    }

    @Nullable
    public String getImageH() {
        return mImageH;
    }

    @Nullable
    public String getMessage() {
        return mMessage;
    }

    @Nullable
    public String getName() {
        return mName;
    }

    @Nullable
    public String getNotifyId() {
        return mNotifyId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }


    public int getStatus() {
        return mStatus;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setAction(@Nullable String action) {
        mAction = action;
    }

    public void setCreatedAt(@Nullable String createdAt) {
        mCreatedAt = createdAt;
    }

    public void setGroupId(@Nullable String groupId) {
        mGroupId = groupId;
    }

    public void setImage(@Nullable String image) {
        mImage = image;
    }

    public void setImageH(@Nullable String imageH) {
        mImageH = imageH;
    }

    public void setMessage(@Nullable String message) {
        mMessage = message;
    }

    public void setName(@Nullable String name) {
        mName = name;
    }

    public void setNotifyId(@Nullable String notifyId) {
        mNotifyId = notifyId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }


    public void setStatus(int status) {
        mStatus = status;
    }

    public void setUpdateTime(long updateTime) {
        mUpdateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }



}
