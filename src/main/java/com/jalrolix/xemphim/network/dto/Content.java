/*
 * Models one catalog item (film, playlist, VOD or game), filled by Gson from JSON and passed
 * between Android components as a Parcelable. writeToParcel writes the fields in a fixed order and
 * the Parcel constructor reads them back in exactly that order, so the two must change together.
 * The type enum travels as its ordinal, or -1 when null. As a BaseObservable, it also carries a
 * local selection flag that data-bound views watch through isSelected and getIconSelect, and
 * setSelected signals the change.
 */
package com.jalrolix.xemphim.network.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.xemphim.R;

import java.util.ArrayList;
import java.util.List;

public class Content extends BaseObservable implements Parcelable {

    /**
     * Gson matches the JSON strings FILM, PLAYLIST, VOD and GAME to these constants. For a string
     * outside this set Gson leaves the type null, which the parcel code encodes as -1.
     */
    public enum Type {
        @SerializedName("FILM") FILM,
        @SerializedName("PLAYLIST") PLAYLIST,
        @SerializedName("VOD") VOD,
        @SerializedName("GAME") GAME,
    }

    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("type")
    private Type mType;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("slug")
    private String mSlug;

    /**
     * mSlug and mPlayTimes have no accessor here. They are only filled by Gson and copied through
     * the parcel.
     */
    @SerializedName("play_times")
    private String mPlayTimes;

    @SerializedName("coverImage")
    private String mCoverImage;

    @SerializedName("coverImageH")
    private String mCoverImageH;

    @SerializedName("coverImageHX")
    private String mCoverImageHX;

    @SerializedName("drm_content_id")
    private String mDrmContentId;

    @SerializedName("avatarImage")
    private String mAvatarImage;

    @SerializedName("avatarImageH")
    private String avatarImageH;

    @SerializedName("coverImageHLarge")
    private String coverImageHLarge;

    @SerializedName("duration")
    private String mDuration;

    /**
     * Kept as an int from the JSON, not a boolean, so callers compare the number the server sent.
     */
    @SerializedName("isFavourite")
    private int mIsFavourite;

    @SerializedName("year_of_product")
    private String mYearOfProduct;

    @SerializedName("imdb")
    private String mImdb;

    @SerializedName("attributes")
    private String mAttributes;

    @SerializedName("content_filter")
    private String mContentFilter;

    @SerializedName("currentVideoId")
    private String mCurrentVideoId;

    @SerializedName("infos")
    private List<ActorInfo> mActorInfo;

    @SerializedName("categories")
    private List<DetailCategory> mDetailCategories;

    @SerializedName("progress")
    private int mProgress;

    @Nullable
    @SerializedName("itemId")
    private String mItemId;

    @Nullable
    @SerializedName("link")
    private String mLink;

    @Nullable
    @SerializedName("parentId")
    private String mParentId;

    @Nullable
    @SerializedName("publishedTime")
    private String mPublishedTime;

    @Nullable
    @SerializedName("durationPercent")
    private double mDurationPercent;

    /**
     * Read from the JSON key trailer as a long id. It is written and read with writeLong and
     * readLong, so it keeps its full 64-bit value through the parcel.
     */
    @SerializedName("trailer")
    private long mIdTrailer;

    @SerializedName("subscription_type")
    private int subscriptionType;

    @SerializedName("extra_description")
    private String extraDescription;

    @SerializedName("country")
    private String country;

    @SerializedName("buyStatusText")
    private String buyStatusText;

    @SerializedName("price_play")
    private String mPrice;

    @SerializedName("premiere_time")
    private String mPremiereTime;

    /**
     * Set from JSON and through setIsFree, but writeToParcel does not write it, so a copy rebuilt
     * from a parcel has isFree 0.
     */
    @SerializedName("is_free")
    private int isFree;

    private boolean isSelected = false;

    /**
     * The public no-arg constructor lets Gson build instances through it, so field initializers
     * such as isSelected = false run before the JSON values are applied.
     */
    public Content() {
    }

    public List<ActorInfo> getActorInfo() {
        return mActorInfo;
    }

    public String getAttributes() {
        return mAttributes;
    }

    public String getAvatarImage() {
        return mAvatarImage;
    }

    public String getAvatarImageH() {
        return avatarImageH;
    }

    public String getBuyStatusText() {
        return buyStatusText;
    }

    public String getContentFilter() {
        return mContentFilter;
    }

    public String getCountry() {
        return country;
    }

    public String getCoverImage() {
        return mCoverImage;
    }

    public String getCoverImageH() {
        return mCoverImageH;
    }

    public String getCoverImageHLarge() {
        return coverImageHLarge;
    }

    public String getCoverImageHX() {
        return mCoverImageHX;
    }

    public String getCurrentVideoId() {
        return mCurrentVideoId;
    }

    public String getDescription() {
        return mDescription;
    }

    public List<DetailCategory> getDetailCategories() {
        return mDetailCategories;
    }

    public String getDrmContentId() {
        return mDrmContentId;
    }

    public String getDuration() {
        return mDuration;
    }

    public double getDurationPercent() {
        return mDurationPercent;
    }

    public String getExtraDescription() {
        return extraDescription;
    }

    @Bindable
    public int getIconSelect() {
        return isSelected() ? R.drawable.ic_selected : R.drawable.ic_unselected;
    }

    public String getId() {
        return mId;
    }

    public long getIdTrailer() {
        return mIdTrailer;
    }

    public String getImdb() {
        return mImdb;
    }

    public int getIsFavourite() {
        return mIsFavourite;
    }

    public int getIsFree() {
        return isFree;
    }

    public String getItemId() {
        return mItemId;
    }

    public String getLink() {
        return mLink;
    }

    public String getName() {
        return mName;
    }

    public String getParentId() {
        return mParentId;
    }

    public String getPremiereTime() {
        return mPremiereTime;
    }

    public String getPrice() {
        return mPrice;
    }

    public int getProgress() {
        return mProgress;
    }

    public String getPublishedTime() {
        return mPublishedTime;
    }

    public int getSubscriptionType() {
        return subscriptionType;
    }

    public Type getType() {
        return mType;
    }

    public String getYearOfProduct() {
        return mYearOfProduct;
    }

    @Bindable
    public boolean isSelected() {
        return isSelected;
    }

    public void setBuyStatusText(String buyStatusText) {
        this.buyStatusText = buyStatusText;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCoverImageHLarge(String coverImageHLarge) {
        this.coverImageHLarge = coverImageHLarge;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    /**
     * The only setter that returns this, so a call to it can be chained after construction.
     */
    public Content setDrmContentId(String drmContentId) {
        mDrmContentId = drmContentId;
        return this;
    }

    public void setDuration(String duration) {
        mDuration = duration;
    }

    public void setDurationPercent(double durationPercent) {
        mDurationPercent = durationPercent;
    }

    public void setExtraDescription(String extraDescription) {
        this.extraDescription = extraDescription;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setIdTrailer(long idTrailer) {
        mIdTrailer = idTrailer;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public void setItemId(String itemId) {
        mItemId = itemId;
    }

    public void setLink(String link) {
        mLink = link;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setParentId(String parentId) {
        mParentId = parentId;
    }

    public void setPremiereTime(String premiereTime) {
        mPremiereTime = premiereTime;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    public void setPublishedTime(String publishedTime) {
        mPublishedTime = publishedTime;
    }

    /**
     * After storing the flag, it notifies observers registered through BaseObservable with
     * property id 12, so bound views refresh. Assigning isSelected directly would skip that
     * notification.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
        notifyPropertyChanged(12);
    }

    public void setSubscriptionType(int subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public void setType(Type type) {
        mType = type;
    }

    public void setmCoverImageH(String coverImageH) {
        mCoverImageH = coverImageH;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in one fixed order that the Parcel constructor reads back field for field.
     * Adding, removing or reordering a write without the matching read shifts every later value
     * and corrupts the copy. Fields not written here, such as isFree and isSelected, come back at
     * their defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mName);
        // Encodes the enum as its ordinal, with -1 marking null. For example, PLAYLIST is written
        // as 1, and the reader maps 1 back through Type.values()[1].
        dest.writeInt(this.mType == null ? -1 : this.mType.ordinal());
        dest.writeString(this.mDescription);
        dest.writeString(this.mSlug);
        dest.writeString(this.mPlayTimes);
        dest.writeString(this.mCoverImage);
        dest.writeString(this.mCoverImageH);
        dest.writeString(this.mCoverImageHX);
        dest.writeString(this.mDrmContentId);
        dest.writeString(this.mAvatarImage);
        dest.writeString(this.avatarImageH);
        dest.writeString(this.coverImageHLarge);
        dest.writeString(this.mDuration);
        dest.writeInt(this.mIsFavourite);
        dest.writeString(this.mYearOfProduct);
        dest.writeString(this.mImdb);
        dest.writeString(this.mAttributes);
        dest.writeString(this.mContentFilter);
        dest.writeString(this.mCurrentVideoId);
        // The list elements are written with writeList, so ActorInfo and DetailCategory entries
        // must be types that Parcel can write.
        dest.writeList(this.mActorInfo);
        dest.writeList(this.mDetailCategories);
        dest.writeInt(this.mProgress);
        dest.writeString(this.mItemId);
        dest.writeString(this.mLink);
        dest.writeString(this.mParentId);
        dest.writeString(this.mPublishedTime);
        dest.writeDouble(this.mDurationPercent);
        dest.writeLong(this.mIdTrailer);
        dest.writeInt(this.subscriptionType);
        dest.writeString(this.extraDescription);
        dest.writeString(this.country);
        dest.writeString(this.buyStatusText);
        dest.writeString(this.mPrice);
        dest.writeString(this.mPremiereTime);
    }

    /**
     * Mirrors writeToParcel read for read. Each readString, readInt, readDouble or readLong must
     * match the type and position of the write it undoes.
     */
    protected Content(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        int tmpMType = in.readInt();
        // Reverses the ordinal encoding: -1 restores null, and any other value indexes
        // Type.values(), so both sides must use the same constant order.
        this.mType = tmpMType == -1 ? null : Type.values()[tmpMType];
        this.mDescription = in.readString();
        this.mSlug = in.readString();
        this.mPlayTimes = in.readString();
        this.mCoverImage = in.readString();
        this.mCoverImageH = in.readString();
        this.mCoverImageHX = in.readString();
        this.mDrmContentId = in.readString();
        this.mAvatarImage = in.readString();
        this.avatarImageH = in.readString();
        this.coverImageHLarge = in.readString();
        this.mDuration = in.readString();
        this.mIsFavourite = in.readInt();
        this.mYearOfProduct = in.readString();
        this.mImdb = in.readString();
        this.mAttributes = in.readString();
        this.mContentFilter = in.readString();
        this.mCurrentVideoId = in.readString();
        // Fresh lists are created before readList fills them, so mActorInfo and mDetailCategories
        // are never null on an unparcelled copy. Each list uses its element class's loader to
        // rebuild the entries.
        this.mActorInfo = new ArrayList<ActorInfo>();
        in.readList(this.mActorInfo, ActorInfo.class.getClassLoader());
        this.mDetailCategories = new ArrayList<DetailCategory>();
        in.readList(this.mDetailCategories, DetailCategory.class.getClassLoader());
        this.mProgress = in.readInt();
        this.mItemId = in.readString();
        this.mLink = in.readString();
        this.mParentId = in.readString();
        this.mPublishedTime = in.readString();
        this.mDurationPercent = in.readDouble();
        this.mIdTrailer = in.readLong();
        this.subscriptionType = in.readInt();
        this.extraDescription = in.readString();
        this.country = in.readString();
        this.buyStatusText = in.readString();
        this.mPrice = in.readString();
        this.mPremiereTime = in.readString();
    }

    /**
     * Android reads this static CREATOR field to rebuild Content objects from a parcel. newArray
     * allocates typed arrays for parcelled arrays of Content.
     */
    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel source) {
            return new Content(source);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };
}
