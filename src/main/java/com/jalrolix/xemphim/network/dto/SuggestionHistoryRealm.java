package com.jalrolix.xemphim.network.dto;

import io.realm.RealmObject;

/**
 * Stored search keyword. NotificationRepository queries it by the field names "id" and "keyword"
 * and keeps one row per keyword.
 */
public class SuggestionHistoryRealm extends RealmObject {

    private int id;
    private String keyword;
    private long timeStamp;

    /**
     * Realm builds stored copies through this no-argument constructor.
     */
    public SuggestionHistoryRealm() {
    }

    public SuggestionHistoryRealm(int id, String keyword, long timeStamp) {
        this.id = id;
        this.keyword = keyword;
        this.timeStamp = timeStamp;
    }

    public int getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
