/*
 * Holds a suggestion text and its position so the pair can travel in a Parcel between Android
 * components.
 */
package com.jalrolix.xemphim.network.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchSuggestionDTO implements Parcelable {

    private String mText;
    private int mPosition;

    public SearchSuggestionDTO(String text) {
        mText = text;
    }

    public int getPosition() {
        return mPosition;
    }

    public String getText() {
        return mText;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setText(String text) {
        mText = text;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Writes the text, then the position. The Parcel constructor must read them in this same
     * order, or the values shift.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mText);
        dest.writeInt(mPosition);
    }

    /**
     * Leaves the text null and the position 0 until setters run.
     */
    public SearchSuggestionDTO() {
    }

    protected SearchSuggestionDTO(Parcel in) {
        this.mText = in.readString();
        this.mPosition = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances, and it calls the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<SearchSuggestionDTO> CREATOR = new Parcelable.Creator<SearchSuggestionDTO>() {
        @Override
        public SearchSuggestionDTO createFromParcel(Parcel source) {
            return new SearchSuggestionDTO(source);
        }

        @Override
        public SearchSuggestionDTO[] newArray(int size) {
            return new SearchSuggestionDTO[size];
        }
    };
}
