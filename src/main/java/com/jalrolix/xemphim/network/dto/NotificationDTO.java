/*
 * Plain copy of a notification with no Realm base class. It is built either from eight strings or
 * by calling convert on a Notification. convert reads through the Notification getters and
 * overwrites ten fields. Only mStatus is left untouched, so it keeps whatever setStatus or the
 * default 0 gave it.
 */
package com.jalrolix.xemphim.network.dto;

public class NotificationDTO {
    private String mNotifyId;
    private String mName;
    private String mMessage;
    private String mImage;
    private String mImageH;
    private String mAction;
    private String mId;
    private String mGroupId;
    private String mCreatedAt;
    private String mNotificationId;
    private int mStatus;

    /**
     * Leaves mGroupId and mNotificationId null and mStatus 0; their setters fill them when needed.
     */
    public NotificationDTO(String mNotifyId, String mName, String mMessage, String mImage, String mImageH,
                           String mAction, String mId, String mCreatedAt) {
        this.mNotifyId = mNotifyId;
        this.mName = mName;
        this.mMessage = mMessage;
        this.mImage = mImage;
        this.mImageH = mImageH;
        this.mAction = mAction;
        this.mId = mId;
        this.mCreatedAt = mCreatedAt;
    }

    /**
     * Starts with every string null and status 0, ready for convert or the setters.
     */
    public NotificationDTO() {
    }

    /**
     * Example: a notification with group id "A" and status 2 gives a DTO whose getmGroupId returns
     * "A" but whose getStatus stays 0 unless setStatus was called. Fields already set on this DTO
     * are replaced, including with null when the source value is null.
     */
    public void convert(Notification notification) {
        mNotifyId = notification.getNotifyId();
        mName = notification.getName();
        mMessage = notification.getMessage();
        mImage = notification.getImage();
        mImageH = notification.getImageH();
        mAction = notification.getAction();
        mId = notification.getmId();
        mGroupId = notification.getmGroupId();
        mCreatedAt = notification.getCreatedAt();
        mNotificationId = notification.getmNotificationId();
    }

    public String getAction() {
        return mAction;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public String getImage() {
        return mImage;
    }

    public String getImageH() {
        return mImageH;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getName() {
        return mName;
    }

    public String getNotifyId() {
        return mNotifyId;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getmGroupId() {
        return mGroupId;
    }

    public String getmId() {
        return mId;
    }

    public String getmNotificationId() {
        return mNotificationId;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public void setImageH(String imageH) {
        mImageH = imageH;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNotifyId(String notifyId) {
        mNotifyId = notifyId;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setmGroupId(String mGroupId) {
        this.mGroupId = mGroupId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public void setmNotificationId(String mNotificationId) {
        this.mNotificationId = mNotificationId;
    }
}
