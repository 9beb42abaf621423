/*
 * Single shared fifteen-second countdown that tells PairManager's timeout listeners when it runs
 * out. restart cancels and rebuilds it so the full fifteen seconds start again from that moment.
 */
package com.jalrolix.xemphim.pairing;

import android.os.CountDownTimer;

public class PairTimeoutTimer {
    private static final PairTimeoutTimer instance = new PairTimeoutTimer();
    private CountDownTimer timer;

    private PairTimeoutTimer() {

    }

    public static PairTimeoutTimer getInstance() {
        return instance;
    }

    private void createTimer() {
        // Ticks every second but does nothing on them; only expiry matters.
        timer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                PairManager.getInstance().notifyTimeout();
            }
        };
    }

    public void restart() {
        stop();
        start();
    }

    public void start() {
        if (timer == null) {
            createTimer();
        }
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            // Dropping the timer makes the next start build a fresh one.
            timer = null;
        }
    }
}
