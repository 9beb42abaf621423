/*
 * Gesture listener that turns repeated double taps into one batched seek. Each double tap adds 10
 * s to a running total and reports that step at once. A 500 ms countdown restarts on every double
 * tap; when the taps stop, it reports the total and then resets it to zero. Confirmed single taps
 * are passed on separately. The total and the timer belong to this instance.
 */
package com.jalrolix.xemphim.common.view;

import android.os.CountDownTimer;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jalrolix.xemphim.log.Logger2;

public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener{
    /**
     * Milliseconds gathered since the last commit. Only the timer's onFinish sets it back to zero.
     */
    private long accumulatedSeekMs = 0;
    private SeekCallback callback;
    /**
     * Debounce timer whose interval equals its duration, so only onFinish matters. Two double taps
     * 300 ms apart keep it running, and it commits 20000 ms once, 500 ms after the second tap.
     */
    private CountDownTimer seekTimer = new CountDownTimer(500, 500) {
        @Override
        public void onTick(long millisUntilFinished) {
            //nothing
        }

        @Override
        public void onFinish() {
            if (callback != null) {
                Logger2.logTagged("dev.log", "FWRW do duble tap");
                callback.onSeekCommitted(accumulatedSeekMs);
            }
            accumulatedSeekMs = 0;
        }
    };

    public DoubleTapGestureListener(SeekCallback callback){
        this.callback = callback;
    }

    public interface SeekCallback {
        void onSeekStep(long totalIncrement, long increment);
        void onSeekCommitted(long totalIncrement);
        void onSingleTap();
    }
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        accumulatedSeekMs += 10 * 1000;
        if (callback != null) {
            callback.onSeekStep(accumulatedSeekMs, 10 * 1000);
        }
        // Cancelling and then starting restarts the 500 ms window from this tap, so the commit
        // waits for a pause in tapping.
        if (seekTimer != null) {
            seekTimer.cancel();
        }
        if (seekTimer != null) {
            seekTimer.start();
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Logger2.logTagged("dev.log", "FWRW single tap");
        if (callback != null) {
            callback.onSingleTap();
        }
        return true;
    }
}
