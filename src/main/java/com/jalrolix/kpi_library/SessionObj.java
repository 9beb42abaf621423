/*
 * Token reply data read by KpiLog on a "200" response.
 */
package com.jalrolix.kpi_library;

import com.google.gson.annotations.SerializedName;

public class SessionObj {
    @SerializedName("loopTime")
    private int loopTime;
    @SerializedName("sessionId")
    private String sessionId;
    @SerializedName("token")
    private String token;

    public int getLoopTime() {
        return loopTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToken() {
        return token;
    }

    public void setLoopTime(int loopTime) {
        this.loopTime = loopTime;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
