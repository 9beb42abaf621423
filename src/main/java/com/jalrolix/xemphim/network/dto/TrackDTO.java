package com.jalrolix.xemphim.network.dto;

/**
 * One quality of a stream: its resolution as "WIDTHxHEIGHT" (or a label such as the auto entry),
 * the URL of its playlist and whether it is the chosen one.
 */
public class TrackDTO {

    private String resolution;
    private String streamUrl;
    private boolean checked;

    public String getResolution() {
        return resolution;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }
}
