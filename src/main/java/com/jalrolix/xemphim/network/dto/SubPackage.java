/*
 * Holds one entry of the list that PackageData keeps under packages, parsed by Gson from
 * snake_case keys except statusText, which is matched in camelCase. Every value keeps its raw JSON
 * form: price, charge range, cycle and expiry are strings, status is an int that reads 0 when
 * absent, and popup texts are a list. Getters and setters only read or write fields and do no
 * parsing or checks.
 */
package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class SubPackage {
    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    /**
     * Kept as a raw id string; nothing in this class resolves it to another object.
     */
    @SerializedName("package_id")
    private String mPackageId;

    @SerializedName("cycle")
    private String mCycle;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("type")
    private String mType;

    @SerializedName("sub_type_description")
    private String mSubTypeDesc;

    @SerializedName("content")
    private String mContent;

    @SerializedName("charge_range")
    private String mChargeRange;

    /**
     * Price and charge range stay strings, so any arithmetic needs explicit parsing first.
     */
    @SerializedName("price")
    private String mPrice;

    /**
     * This key is camelCase while its neighbours are snake_case. The string must match the JSON
     * exactly, or the field silently stays null.
     */
    @SerializedName("statusText")
    private String mStatusText;

    /**
     * An absent status reads as 0, the same as an explicit 0, so the two cannot be told apart
     * here.
     */
    @SerializedName("status")
    private int mStatus;

    /**
     * Kept as the raw string; nothing here parses a date from it.
     */
    @SerializedName("expired_time")
    private String mExpiredTime;

    /**
     * This is the same popup key that Package uses, but here it is parsed as a List rather than a
     * String[], and it is null when missing.
     */
    @SerializedName("popup")
    private List<String> mPopupMessages;

    @SerializedName("package_type")
    private String mPackageType;

    @SerializedName("sub_type")
    private String mSubType;

    public String getChargeRange() {
        return mChargeRange;
    }

    public String getContent() {
        return mContent;
    }

    public String getCycle() {
        return mCycle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getExpiredTime() {
        return mExpiredTime;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getPackageId() {
        return mPackageId;
    }

    public String getPackageType() {
        return mPackageType;
    }

    public List<String> getPopupMessages() {
        return mPopupMessages;
    }

    public String getPrice() {
        return mPrice;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getStatusText() {
        return mStatusText;
    }

    public String getSubType() {
        return mSubType;
    }

    public String getSubTypeDesc() {
        return mSubTypeDesc;
    }

    public String getType() {
        return mType;
    }

    public void setChargeRange(String chargeRange) {
        mChargeRange = chargeRange;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setCycle(String cycle) {
        mCycle = cycle;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setExpiredTime(String expiredTime) {
        mExpiredTime = expiredTime;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPackageId(String packageId) {
        mPackageId = packageId;
    }

    public void setPackageType(String packageType) {
        mPackageType = packageType;
    }

    public void setPopupMessages(List<String> popupMessages) {
        mPopupMessages = popupMessages;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setStatusText(String statusText) {
        mStatusText = statusText;
    }

    public void setSubType(String subType) {
        mSubType = subType;
    }

    public void setSubTypeDesc(String subTypeDesc) {
        mSubTypeDesc = subTypeDesc;
    }

    public void setType(String type) {
        mType = type;
    }
}
