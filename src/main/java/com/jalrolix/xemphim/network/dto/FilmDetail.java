package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of playlist/get-detail: the film, its parts, the video to play with its stream, the
 * trailer and related contents. notificationId is not read from JSON; the caller sets it.
 */
public class FilmDetail implements Serializable {

    @SerializedName("content")
    private Content mContent;

    @SerializedName("parts")
    private List<PartOfFilm> mParts;

    @SerializedName("video_detail")
    private VideoDetail mVideoDetail;

    @SerializedName("streams")
    private DetailStreams mStreams;

    /**
     * Watched position in seconds; 0 when absent.
     */
    @SerializedName("current_time")
    private int mCurrentTime;

    @SerializedName("trailer")
    private Trailer mTrailer;

    @SerializedName("content_related")
    private ContentRelated mContentRelated;

    private String mNotificationId;

    /**
     * The video (film or episode) the detail was loaded for.
     */
    public static class VideoDetail implements Serializable {
        @SerializedName("id")
        private String mId;

        @SerializedName("name")
        private String mName;

        @SerializedName("duration")
        private String mDuration;

        /**
         * Kept as text, as sent; "0" or empty means no price.
         */
        @SerializedName("price_play")
        private String mPricePlay;

        public String getDuration() {
            return mDuration;
        }

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public String getPricePlay() {
            return mPricePlay;
        }
    }

    public Content getContent() {
        return mContent;
    }

    public ContentRelated getContentRelated() {
        return mContentRelated;
    }

    public int getCurrentTime() {
        return mCurrentTime;
    }

    public String getNotificationId() {
        return mNotificationId;
    }

    public List<PartOfFilm> getParts() {
        return mParts;
    }

    public DetailStreams getStreams() {
        return mStreams;
    }

    public Trailer getTrailer() {
        return mTrailer;
    }

    public VideoDetail getVideoDetail() {
        return mVideoDetail;
    }

    public void setNotificationId(String notificationId) {
        mNotificationId = notificationId;
    }
}
