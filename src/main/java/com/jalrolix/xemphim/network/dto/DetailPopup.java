/*
 * Holds the purchase and subscription popup that Gson fills from JSON keys, turning some int flags
 * into booleans and keeping confirmation texts, SMS shortcode and command, package id and name,
 * and loss-data settings as plain strings and ints. It extends BaseObservable so data binding can
 * read getUsername, which is built from app resources and stored preferences rather than from the
 * JSON. Several fields also have setters, so a parsed popup can be changed in place. It is
 * Serializable, so the whole object can be passed between components.
 */
package com.jalrolix.xemphim.network.dto;

import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.util.AppPreferences;
import com.jalrolix.xemphim.network.dto.detailPopup.Packages;

import java.io.Serializable;

public class DetailPopup extends BaseObservable implements Serializable {
    /**
     * Kept as an int, and isBuyVideo treats only the value 1 as true, so a missing key (Gson
     * leaves 0) or any other number reads as false.
     */
    @SerializedName("is_buy_video")
    private int mIsBuyVideo;
    @SerializedName("is_buy_playlist")
    private int mIsBuyPlayList;
    /**
     * Stays null when the response omits the key.
     */
    @SerializedName("confirm_buy_video")
    @Nullable
    private String mConfirmBuyVideo;
    @SerializedName("confirm_buy_playlist")
    @Nullable
    private String mConfirmBuyPlayList;
    @SerializedName("sub_network_type")
    private int subNetworkType;
    @SerializedName("is_register_sub")
    private int mIsRegisterSub;
    @SerializedName("confirm")
    private String mConfirm;
    @SerializedName("confirm_register_sub")
    private String mConfirmRegisterSub;
    /**
     * Kept as a raw string, unlike the int flags above, and no getter here turns it into a
     * boolean.
     */
    @SerializedName("is_confirm_sms")
    private String isConfirmSms;
    @SerializedName("is_register_fast")
    private String isRegisterFast;
    @SerializedName("sms_shortcode")
    private String smsShortCode;
    @SerializedName("sms_register_command")
    private String smsRegisterCommand;
    @SerializedName("package_name")
    private String mPackageName;
    @SerializedName("package_id")
    private String mPackageId;
    /**
     * A Java boolean, unlike the 0/1 int flags, and it also has a setter that can override the
     * parsed value.
     */
    @SerializedName("canView")
    private boolean canView;
    @SerializedName("accept_loss_data")
    private int accept_loss_data;
    @SerializedName("packages")
    private Packages packages;
    /**
     * Kept as an int with no boolean wrapper, so callers compare its value themselves.
     */
    @SerializedName("is_display_loss_data")
    private int is_display_loss_data;
    @SerializedName("msg_confirm_loss_data")
    private String msg_confirm_loss_data;

    /**
     * Has no JSON key annotation and starts false; setFilmMultiPart is the way it changes.
     */
    private boolean mIsFilmMultiPart = false;

    @Nullable
    @SerializedName("playlist_id")
    private String mPlayListId;

    public boolean isFilmMultiPart() {
        return mIsFilmMultiPart;
    }

    public void setFilmMultiPart(boolean isFilmMultiPart) {
        this.mIsFilmMultiPart = isFilmMultiPart;
    }

    public String getPackageId() {
        return mPackageId;
    }

    /**
     * Example: is_buy_video 1 gives true, while 0 or 2 gives false; isBuyPlayList and
     * isRegisterSub follow the same rule.
     */
    public boolean isBuyVideo() {
        return mIsBuyVideo == 1;
    }

    public boolean isBuyPlayList() {
        return mIsBuyPlayList == 1;
    }

    @Nullable
    public String getmConfirmBuyVideo() {
        return mConfirmBuyVideo;
    }

    public void setmConfirmBuyVideo(@Nullable String mConfirmBuyVideo) {
        this.mConfirmBuyVideo = mConfirmBuyVideo;
    }

    public int getSubNetworkType() {
        return subNetworkType;
    }

    public boolean isRegisterSub() {
        return mIsRegisterSub == 1;
    }

    public String getConfirm() {
        return mConfirm;
    }

    public String getConfirmRegisterSub() {
        return mConfirmRegisterSub;
    }

    public String getIsConfirmSms() {
        return isConfirmSms;
    }

    public String getIsRegisterFast() {
        return isRegisterFast;
    }

    public String getSmsShortCode() {
        return smsShortCode;
    }

    public String getSmsRegisterCommand() {
        return smsRegisterCommand;
    }

    /**
     * Builds the text on every call from the app-wide context by formatting the stored full name
     * into the text_welcome_user string. Nothing in this class calls notifyPropertyChanged, so a
     * bound view shows a new name only when the binding is evaluated again.
     */
    @Bindable
    public String getUsername() {
        return App.getInstance().getApplicationContext().getResources().getString(R.string.text_welcome_user, AppPreferences.getFullName(App.getInstance().getApplicationContext()));
    }

    public String getConfirmBuyPlayList() {
        return mConfirmBuyPlayList;
    }

    public String getPlayListId() {
        return mPlayListId;
    }

    public boolean isCanView() {
        return canView;
    }

    public void setCanView(boolean canView) {
        this.canView = canView;
    }

    public int getAccept_loss_data() {
        return accept_loss_data;
    }

    public Packages getPackages() {
        return packages;
    }

    public void setIsConfirmSms(String isConfirmSms) {
        this.isConfirmSms = isConfirmSms;
    }

    public void setIsRegisterFast(String isRegisterFast) {
        this.isRegisterFast = isRegisterFast;
    }

    public void setSubNetworkType(int subNetworkType) {
        this.subNetworkType = subNetworkType;
    }

    public void setSmsShortCode(String smsShortCode) {
        this.smsShortCode = smsShortCode;
    }

    public void setSmsRegisterCommand(String smsRegisterCommand) {
        this.smsRegisterCommand = smsRegisterCommand;
    }

    public void setPackages(Packages packages) {
        this.packages = packages;
    }

    public void setAccept_loss_data(int accept_loss_data) {
        this.accept_loss_data = accept_loss_data;
    }

    public int getIs_display_loss_data() {
        return is_display_loss_data;
    }

    public void setIs_display_loss_data(int is_display_loss_data) {
        this.is_display_loss_data = is_display_loss_data;
    }

    public String getMsg_confirm_loss_data() {
        return msg_confirm_loss_data;
    }

    public void setMsg_confirm_loss_data(String msg_confirm_loss_data) {
        this.msg_confirm_loss_data = msg_confirm_loss_data;
    }
}
