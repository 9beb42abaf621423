/*
 * Holds one search keyword entry with an int id and a long timestamp. It is built either from the
 * three values or by copying them from a SuggestionHistoryRealm.
 */
package com.jalrolix.xemphim.network.dto;

public class SuggestionHistory {

    private int mId;
    private String mKeyword;
    private long mTimeStamp;

    public SuggestionHistory() {
    }

    public SuggestionHistory(int id, String keyword, long timeStamp) {
        mId = id;
        mKeyword = keyword;
        mTimeStamp = timeStamp;
    }

    /**
     * Overwrites all three fields in place from the given object. A null argument throws
     * NullPointerException on the first getter call.
     */
    public void convertFromRealm(SuggestionHistoryRealm suggestionHistoryRealm) {
        this.mId = suggestionHistoryRealm.getId();
        this.mKeyword = suggestionHistoryRealm.getKeyword();
        this.mTimeStamp = suggestionHistoryRealm.getTimeStamp();
    }

    public int getId() {
        return mId;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public void setTimeStamp(long timeStamp) {
        mTimeStamp = timeStamp;
    }
}
