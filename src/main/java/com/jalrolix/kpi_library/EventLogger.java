/*
 * Extends ExoPlayer's EventLogger to gather load statistics: each completed load reported to
 * onLoadCompleted adds to running totals, and the getters expose them. throughput sums bytes and
 * totalTimeLoad sums seconds over every load, while the two m-prefixed fields keep only the most
 * recent load's size and duration.
 */
package com.jalrolix.kpi_library;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

public class EventLogger extends com.google.android.exoplayer2.util.EventLogger {

    private long throughput=0;
    private double totalTimeLoad=0;
    private double mBytesLoadedSeconds=0;
    private double mBytesLoaded=0;
    private long countLoadedData=0;
    private double totalByteRate=0;

    public EventLogger(@Nullable MappingTrackSelector trackSelector) {
        super(trackSelector);
        throughput=0;
        mBytesLoadedSeconds=0;
        mBytesLoaded=0;
        totalTimeLoad=0;
        countLoadedData=0;
        totalByteRate=0;
    }

    /**
     * Averages the per-load byte rates and converts the result to bits per second: loads of
     * 1,000,000 bytes in 2 s and 300,000 bytes in 0.5 s give (500,000 + 600,000) * 8 / 2 =
     * 4,400,000. Returns 0 until at least one load has both bytes and duration above zero.
     */
    public double getBitrate(){
        if (countLoadedData>0 && totalByteRate > 0){
            return (totalByteRate*8 / countLoadedData);
        }else {
            return 0;
        }
    }

    public long getThroughput() {
        return throughput;
    }

    public double getTotalTimeLoad() {
        return totalTimeLoad;
    }

    public double getmBytesLoaded() {
        return mBytesLoaded;
    }

    public double getmBytesLoadedSeconds() {
        return mBytesLoadedSeconds;
    }

    @Override
    public void onLoadCompleted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        throughput+=loadEventInfo.bytesLoaded;


        Double mByteRate=0.0;
        mBytesLoaded=loadEventInfo.bytesLoaded;
        // Dividing by 1000f turns milliseconds into seconds. A zero-length or empty load still
        // adds to throughput and totalTimeLoad but is left out of the bitrate average.
        mBytesLoadedSeconds =(loadEventInfo.loadDurationMs/1000f);

        totalTimeLoad+=mBytesLoadedSeconds;


        if (mBytesLoadedSeconds>0 && mBytesLoaded>0){
            mByteRate=mBytesLoaded/mBytesLoadedSeconds;
            countLoadedData++;
            totalByteRate+=mByteRate;
        }


    }

    public void setThroughput(long throughput) {
        this.throughput = throughput;
    }

    public void setTotalTimeLoad(double totalTimeLoad) {
        this.totalTimeLoad = totalTimeLoad;
    }

    public void setmBytesLoaded(double mBytesLoaded) {
        this.mBytesLoaded = mBytesLoaded;
    }

    public void setmBytesLoadedSeconds(double mBytesLoadedSeconds) {
        this.mBytesLoadedSeconds = mBytesLoadedSeconds;
    }
}
