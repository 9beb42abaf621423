/*
 * Carries one package entry read by Gson, where each annotated field takes the JSON key named in
 * its @SerializedName. It also has three fields that no annotation maps and only setters change: a
 * header text, an item type and a selected flag. Int fields such as status, is_cancel_sms and
 * sub_network_type read as 0 when their key is absent, while strings and the popup array read as
 * null. Getters hand back fields directly, so getPopup returns the stored array itself.
 */
package com.jalrolix.xemphim.network.dto;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class Package {

    /**
     * An unset mItemType is 0, the same as TYPE_ACCOUNT. A row reports TYPE_HEADER or TYPE_CARD
     * only after setItemType is called with 1 or 2.
     */
    public static final int TYPE_ACCOUNT = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_CARD = 2;

    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName; //"CNVTT - FX1"

    @SerializedName("fee")
    private String mFee; //giá || Mien phi

    @SerializedName("capacity_free")
    private String mCapacityFree; //dung lượng - 150MB

    @SerializedName("description")
    private String mDescription;

    @SerializedName("cycle")
    private String mCycle; //t1 - mỗi tháng,  ngay - mỗi ngày

    @SerializedName("popup") //Nội dung khi click nút đăng ký
    private String[] mPopup;

    private String mHeader; //Gói cước mới //Gói cước đã đăng ký
    private int mItemType;

    @SerializedName("sms_cancel_command")
    private String smsCancelCommand;

    @SerializedName("sms_register_command")
    private String smsRegisterCommand;

    @SerializedName("sms_shortcode")
    private String smsShortCode;

    @SerializedName("status")
    private int mStatus; //1 - đăng ký //2 - đăng ký xong

    /**
     * This is an int, not a boolean, so it is compared as a number, and it reads 0 when the key is
     * absent.
     */
    @SerializedName("is_cancel_sms")
    private int isCancelSMS;

    @SerializedName("short_description")
    private String mShortDescription;

    @SerializedName("group_type")
    @Nullable
    private String mGroupType;

    @SerializedName("sub_network_type")
    private int subNetworkType;

    private boolean mSelected;

    public String getCapacityFree() {
        return mCapacityFree;
    }

    public String getCycle() {
        return mCycle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getFee() {
        return mFee;
    }

    public String getHeader() {
        return mHeader;
    }

    public String getId() {
        return mId;
    }

    public int getItemType() {
        return mItemType;
    }

    public String getName() {
        return mName;
    }

    public String[] getPopup() {
        return mPopup;
    }

    public String getSmsCancelCommand() {
        return smsCancelCommand;
    }

    public String getSmsRegisterCommand() {
        return smsRegisterCommand;
    }

    public String getSmsShortCode() {
        return smsShortCode;
    }

    public int getStatus() {
        return mStatus;
    }

    public boolean getSelected() {
        return mSelected;
    }

    public void setHeader(String header) {
        mHeader = header;
    }

    public void setItemType(int itemType) {
        mItemType = itemType;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public void setSmsCancelCommand(String smsCancelCommand) {
        this.smsCancelCommand = smsCancelCommand;
    }

    public void setSmsRegisterCommand(String smsRegisterCommand) {
        this.smsRegisterCommand = smsRegisterCommand;
    }

    public void setSmsShortCode(String smsShortCode) {
        this.smsShortCode = smsShortCode;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public int getSubNetworkType() {
        return subNetworkType;
    }

    public void setSubNetworkType(int subNetworkType) {
        this.subNetworkType = subNetworkType;
    }

    public void setIsCancelSMS(int isCancelSMS) {
        this.isCancelSMS = isCancelSMS;
    }
    public int getIsCancelSMS() {
        return isCancelSMS;
    }

    public String getShortDescription() {
        return mShortDescription;
    }

    public String getGroupType() {
        return mGroupType;
    }
}
