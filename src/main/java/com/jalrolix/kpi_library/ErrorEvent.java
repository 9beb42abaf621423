/*
 * Records one error as a numeric code, a location and a message, all replaceable through setters.
 * DataObj holds these in its errorEvent array; the code here is a long while DataObj's own
 * errorCode is an int, so codes outside int range fit only here.
 */
package com.jalrolix.kpi_library;

public class ErrorEvent {

    private long errorEventCode;
    private Double errorEventLocation;
    private String errorEventMessage;

    public ErrorEvent(long errorEventCode, Double errorEventLocation, String errorEventMessage) {
        this.errorEventCode = errorEventCode;
        this.errorEventLocation = errorEventLocation;
        this.errorEventMessage = errorEventMessage;
    }

    public long getErrorEventCode() {
        return errorEventCode;
    }

    public Double getErrorEventLocation() {
        return errorEventLocation;
    }

    public String getErrorEventMessage() {
        return errorEventMessage;
    }

    public void setErrorEventCode(long errorEventCode) {
        this.errorEventCode = errorEventCode;
    }

    public void setErrorEventLocation(Double errorEventLocation) {
        this.errorEventLocation = errorEventLocation;
    }

    public void setErrorEventMessage(String errorEventMessage) {
        this.errorEventMessage = errorEventMessage;
    }
}
