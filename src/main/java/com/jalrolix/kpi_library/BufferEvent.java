/*
 * Pairs a buffer location with a buffer part duration as a mutable value; DataObj keeps an array
 * of these, empty by default. Both fields are boxed Double, so either may be null.
 */
package com.jalrolix.kpi_library;

public class BufferEvent {

    private Double bufferLocation;
    private Double bufferPartDuration;

    public BufferEvent(Double bufferLocation, Double bufferPartDuration) {
        this.bufferLocation = bufferLocation;
        this.bufferPartDuration = bufferPartDuration;
    }

    public Double getBufferLocation() {
        return bufferLocation;
    }

    public Double getBufferPartDuration() {
        return bufferPartDuration;
    }

    public void setBufferLocation(Double bufferLocation) {
        this.bufferLocation = bufferLocation;
    }

    public void setBufferPartDuration(Double bufferPartDuration) {
        this.bufferPartDuration = bufferPartDuration;
    }
}
