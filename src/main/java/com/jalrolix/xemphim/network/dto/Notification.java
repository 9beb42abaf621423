/*
 * Stores a notification in Realm and also maps it from JSON through the same fields. Every public
 * getter and setter goes through a realmGet$ or realmSet$ method of the Realm proxy interface. A
 * proxy subclass that overrides those methods can send reads and writes to the database, while a
 * plain instance just uses its own fields. The constructor stamps the update time with the current
 * clock. Phone number, update time, user id and status carry no JSON key annotation and are filled
 * through setters.
 */
package com.jalrolix.xemphim.network.dto;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_jalrolix_xemphim_network_dto_NotificationRealmProxyInterface;

public class Notification extends RealmObject implements com_jalrolix_xemphim_network_dto_NotificationRealmProxyInterface {
    /**
     * Two string constants; nothing in this class compares them with the action field.
     */
    public static final String ACTION_DETAIL = "DETAIL";
    public static final String ACTION_MESSAGE = "MESSAGE";
    @SerializedName("notification_id")
    @Nullable
    private String mNotificationId;
    @SerializedName("group_id")
    @Nullable
    private String mGroupId;
    /**
     * The "user_id" key fills this notify id, not the long userId field below, which has no JSON
     * key.
     */
    @SerializedName("user_id")
    private String mNotifyId;
    private String phoneNumber;
    @SerializedName("name")
    @Nullable
    private String mName;
    @SerializedName("message")
    @Nullable
    private String mMessage;
    @SerializedName("image")
    @Nullable
    private String mImage;
    @SerializedName("imageH")
    @Nullable
    private String mImageH;
    @SerializedName("action")
    @Nullable
    private String mAction;
    @SerializedName("id")
    @Nullable
    private String mId;
    @SerializedName("sent_time")
    @Nullable
    private String mCreatedAt;

    /**
     * Milliseconds since the epoch; the constructor sets it to the creation time, and setTime can
     * overwrite it.
     */
    private long mUpdateTime;
    private long userId;

    /**
     * Defaults to 0 and has no JSON key; only setStatus changes it.
     */
    private int mStatus;


    /**
     * When the instance is a Realm proxy, this injects the object context before the realmSet$
     * call below, so an overriding setter runs with that context in place. A plain instance skips
     * the injection and just stores the current time.
     */
    public Notification() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$mUpdateTime(System.currentTimeMillis());
    }

    public String getAction() {
        return realmGet$mAction();
    }

    public String getCreatedAt() {
        return realmGet$mCreatedAt();
    }

    public String getImage() {
        return realmGet$mImage();
    }

    public String getImageH() {
        return realmGet$mImageH();
    }

    public String getMessage() {
        return realmGet$mMessage();
    }

    public String getName() {
        return realmGet$mName();
    }

    public String getNotifyId() {
        return realmGet$mNotifyId();
    }

    public String getPhoneNumber() {
        return realmGet$phoneNumber();
    }

    public int getStatus() {
        return realmGet$mStatus();
    }

    /**
     * Returns the mUpdateTime stamp: the creation time in milliseconds unless setTime changed it.
     */
    public long getTime() {
        return realmGet$mUpdateTime();
    }

    public long getUserId() {
        return realmGet$userId();
    }

    @Nullable
    public String getmId() {
        return realmGet$mId();
    }

    @Nullable
    public String getmNotificationId() {
        return realmGet$mNotificationId();
    }

    public void setNotifyId(String notifyId) {
        realmSet$mNotifyId(notifyId);
    }

    public void setPhoneNumber(String phoneNumber) {
        realmSet$phoneNumber(phoneNumber);
    }

    public void setStatus(int status) {
        realmSet$mStatus(status);
    }

    public void setTime(long time) {
        realmSet$mUpdateTime(time);
    }

    public void setUserId(long userId) {
        realmSet$userId(userId);
    }

    public String getmGroupId() {
        return realmGet$mGroupId();
    }

    public void setmGroupId(@Nullable String mGroupId) {
        realmSet$mGroupId(mGroupId);
    }

    public void setmId(@Nullable String mId) {
        realmSet$mId(mId);
    }

    public void setmNotificationId(@Nullable String mNotificationId) {
        realmSet$mNotificationId(mNotificationId);
    }

    /**
     * These realm accessors are the only code in this class that touches the fields directly. The
     * public getters and setters, and the constructor, call them, so an override in a proxy
     * subclass applies to all access.
     */
    @Override
    public String realmGet$mAction() {
        return mAction;
    }

    @Override
    public String realmGet$mCreatedAt() {
        return mCreatedAt;
    }

    @Override
    public String realmGet$mGroupId() {
        return mGroupId;
    }

    @Override
    public String realmGet$mId() {
        return mId;
    }

    @Override
    public String realmGet$mImage() {
        return mImage;
    }

    @Override
    public String realmGet$mImageH() {
        return mImageH;
    }

    @Override
    public String realmGet$mMessage() {
        return mMessage;
    }

    @Override
    public String realmGet$mName() {
        return mName;
    }

    @Override
    public String realmGet$mNotificationId() {
        return mNotificationId;
    }

    @Override
    public String realmGet$mNotifyId() {
        return mNotifyId;
    }

    @Override
    public int realmGet$mStatus() {
        return mStatus;
    }

    @Override
    public long realmGet$mUpdateTime() {
        return mUpdateTime;
    }

    @Override
    public String realmGet$phoneNumber() {
        return phoneNumber;
    }

    @Override
    public long realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$mAction(String action) {
        mAction = action;
    }

    @Override
    public void realmSet$mCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    @Override
    public void realmSet$mGroupId(String groupId) {
        mGroupId = groupId;
    }

    @Override
    public void realmSet$mId(String id) {
        mId = id;
    }

    @Override
    public void realmSet$mImage(String image) {
        mImage = image;
    }

    @Override
    public void realmSet$mImageH(String imageH) {
        mImageH = imageH;
    }

    @Override
    public void realmSet$mMessage(String message) {
        mMessage = message;
    }

    @Override
    public void realmSet$mName(String name) {
        mName = name;
    }

    @Override
    public void realmSet$mNotificationId(String notificationId) {
        mNotificationId = notificationId;
    }

    public void realmSet$mNotifyId(String notifyId) {
        mNotifyId = notifyId;
    }

    @Override
    public void realmSet$mStatus(int status) {
        mStatus = status;
    }

    @Override
    public void realmSet$mUpdateTime(long updateTime) {
        mUpdateTime = updateTime;
    }

    @Override
    public void realmSet$phoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void realmSet$userId(long userId) {
        this.userId = userId;
    }
}
