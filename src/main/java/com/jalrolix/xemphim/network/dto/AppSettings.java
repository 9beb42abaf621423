/*
 * Holds the app's remote settings, filled by Gson from JSON keys named in each @SerializedName. It
 * carries the stream quality choices, feedback and error-type lists, category and country menus,
 * keyword and SMS strings, and integer switches. The nested Categories, FeedBack, ErrorType and
 * Quality classes describe the list entries. Accessors only read or replace field references, with
 * no copying, defaulting or checks, so a key missing from the JSON stays null for object fields
 * and 0 for int fields.
 */
package com.jalrolix.xemphim.network.dto;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppSettings {

    @SerializedName("defaultQuality")
    @Nullable
    private String mDefaultQuality;

    /**
     * Public and also exposed through getHotKeywords, so both reach the same array object, and a
     * change through either one shows in the other.
     */
    @SerializedName("hotKeywords")
    public String[] hotKeywords;

    @SerializedName("quality")
    @Nullable
    private List<Quality> mQualities;

    @SerializedName("feedBack")
    @Nullable
    private List<FeedBack> mFeedBacks;

    @SerializedName("errorType")
    @Nullable
    private List<ErrorType> mErrorTypes;

    @SerializedName("categories")
    @Nullable
    public ArrayList<Categories> mCategories;

    @SerializedName("countries")
    public ArrayList<Categories> mCountries;

    @SerializedName("seriesByCountry")
    public ArrayList<Categories> mSeriesByCountry;

    @SerializedName("singleEpisode")
    public ArrayList<Categories> mSingleEpisode;

    @SerializedName("menuCollections")
    public List<MenuCollection> mMenuCollections;

    /**
     * Gson takes the dotted name as one literal key, so the JSON must hold a top-level key spelled
     * exactly "domain.kpi", not a nested domain object.
     */
    @SerializedName("domain.kpi")
    private String kpiLogUrl;

    /**
     * The SMS shortcode and the command text for password recovery arrive as two separate strings
     * and are kept exactly as received.
     */
    @SerializedName("sms_shortcode")
    private String forgotPasswordShortcode;

    @SerializedName("sms_password_command")
    private String forgotPasswordCmd;

    @SerializedName("animation")
    private String animation;

    @SerializedName("profile")
    @Nullable
    private String mProfile;

    /**
     * These four int switches default to 0 when their keys are absent, because Gson leaves unset
     * primitive fields at their Java default.
     */
    @SerializedName("popup_tet")
    private int popupTet;

    @SerializedName("game")
    private int game;

    @SerializedName("game_landscape")
    private int gameLandscape;

    @SerializedName("showCategorySuggestion")
    private int showCategorySuggestion;

    @SerializedName("htmlContent")
    @Nullable
    private List<HtmlContent> mHtmlContents;

    public String getAnimation() {
        return animation;
    }

    public String getDefaultQuality() {
        return mDefaultQuality;
    }

    /**
     * Lists and arrays are returned as the stored reference, not a copy, so a caller that edits
     * the returned list changes this settings object.
     */
    public List<ErrorType> getErrorTypes() {
        return mErrorTypes;
    }

    public List<FeedBack> getFeedBacks() {
        return mFeedBacks;
    }

    public String getForgotPasswordCmd() {
        return forgotPasswordCmd;
    }

    public String getForgotPasswordShortcode() {
        return forgotPasswordShortcode;
    }

    public int getGame() {
        return game;
    }

    public int getGameLandscape() {
        return gameLandscape;
    }

    public String[] getHotKeywords() {
        return hotKeywords;
    }

    public List<HtmlContent> getHtmlContents() {
        return mHtmlContents;
    }

    public String getKpiLogUrl() {
        return kpiLogUrl;
    }

    public int getPopupTet() {
        return popupTet;
    }

    @Nullable
    public String getProfile() {
        return mProfile;
    }

    public List<Quality> getQualities() {
        return mQualities;
    }

    public int getShowCategorySuggestion() {
        return showCategorySuggestion;
    }

    /**
     * May return null when the categories key was missing from the JSON.
     */
    @Nullable
    public ArrayList<Categories> getmCategories() {
        return mCategories;
    }

    public ArrayList<Categories> getmCountries() {
        return mCountries;
    }

    public ArrayList<Categories> getmSeriesByCountry() {
        return mSeriesByCountry;
    }

    public ArrayList<Categories> getmSingleEpisode() {
        return mSingleEpisode;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void setDefaultQuality(String defaultQuality) {
        mDefaultQuality = defaultQuality;
    }

    public void setErrorTypes(List<ErrorType> errorTypes) {
        mErrorTypes = errorTypes;
    }

    public void setFeedBacks(List<FeedBack> feedBacks) {
        mFeedBacks = feedBacks;
    }

    public void setForgotPasswordCmd(String forgotPasswordCmd) {
        this.forgotPasswordCmd = forgotPasswordCmd;
    }

    public void setForgotPasswordShortcode(String forgotPasswordShortcode) {
        this.forgotPasswordShortcode = forgotPasswordShortcode;
    }

    public void setGame(int game) {
        this.game = game;
    }

    public void setGameLandscape(int gameLandscape) {
        this.gameLandscape = gameLandscape;
    }

    public void setHtmlContents(List<HtmlContent> htmlContents) {
        mHtmlContents = htmlContents;
    }

    public void setKpiLogUrl(String kpiLogUrl) {
        this.kpiLogUrl = kpiLogUrl;
    }

    public void setPopupTet(int popupTet) {
        this.popupTet = popupTet;
    }

    public void setProfile(@Nullable String profile) {
        mProfile = profile;
    }

    public void setQualities(List<Quality> qualities) {
        mQualities = qualities;
    }

    public void setShowCategorySuggestion(int showCategorySuggestion) {
        this.showCategorySuggestion = showCategorySuggestion;
    }

    public void setmCategories(@Nullable ArrayList<Categories> mCategories) {
        this.mCategories = mCategories;
    }

    public void setmCountries(ArrayList<Categories> mCountries) {
        this.mCountries = mCountries;
    }

    public void setmSeriesByCountry(ArrayList<Categories> mSeriesByCountry) {
        this.mSeriesByCountry = mSeriesByCountry;
    }

    public void setmSingleEpisode(ArrayList<Categories> mSingleEpisode) {
        this.mSingleEpisode = mSingleEpisode;
    }

    /**
     * Entry type shared by the categories, countries, seriesByCountry and singleEpisode lists. All
     * four string fields may be null when their keys are absent.
     */
    public class Categories {
        @SerializedName("getMoreContentId")
        @Nullable
        public String getMoreContentId;

        @SerializedName("id")
        @Nullable
        public String id;

        @SerializedName("name")
        @Nullable
        public String name;

        @SerializedName("type")
        @Nullable
        public String type;

        @Nullable
        public String getName() {
            return name;
        }

        public void setName(@Nullable String name) {
            this.name = name;
        }
    }

    /**
     * One feedback option, with an int id and a text content read from the id and content keys.
     */
    public class FeedBack {
        @SerializedName("id")
        @Nullable
        private int mId;

        @SerializedName("content")
        @Nullable
        private String mContent;

        public String getContent() {
            return mContent;
        }

        public int getId() {
            return mId;
        }

        public void setContent(String content) {
            mContent = content;
        }

        public void setId(int id) {
            mId = id;
        }

        /**
         * Returns the raw content, so code that turns this object into text shows the feedback
         * wording, and gets null when content was absent.
         */
        @Override
        public String toString() {
            return mContent;
        }
    }

    public class ErrorType {
        private int id;
        private String content;

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Static nested class, so a Quality can be created without an AppSettings instance. It pairs a
     * display name with separate live and VOD profile ids.
     */
    public static class Quality {
        /**
         * Constant -1, not referenced inside this class.
         */
        public static final int AUTO = -1;

        @SerializedName("live_profile_id")
        @Nullable
        private int mLiveProfileId;

        @SerializedName("vod_profile_id")
        @Nullable
        private int mVodProfileId;

        @SerializedName("name")
        @Nullable
        private String mName;

        private boolean mSelected;

        public int getLiveProfileId() {
            return mLiveProfileId;
        }

        public String getName() {
            return mName;
        }

        public boolean getSelected() {
            return mSelected;
        }

        public int getVodProfileId() {
            return mVodProfileId;
        }

        public void setLiveProfileId(int liveProfileId) {
            mLiveProfileId = liveProfileId;
        }

        public void setName(String name) {
            mName = name;
        }

        public void setSelected(boolean selected) {
            mSelected = selected;
        }

        public void setVodProfileId(int vodProfileId) {
            mVodProfileId = vodProfileId;
        }
    }

}
