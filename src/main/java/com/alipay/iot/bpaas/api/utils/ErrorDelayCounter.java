/*
 * Thread-safe count of consecutive errors that maps each count to a delay; clearError resets it
 * after a success.
 */
package com.alipay.iot.bpaas.api.utils;

/**
 * Back-off for reconnects: the n-th error in a row waits delays[n-1], the last delay repeating.
 */
public class ErrorDelayCounter {

    private final int[] mDelays;
    private int mErrorCount;

    public ErrorDelayCounter(int... delaysMs) {
        // The varargs array is kept as given, not copied.
        mDelays = delaysMs;
    }

    public synchronized void clearError() {
        mErrorCount = 0;
    }

    /**
     * E.g. delays (1000, 2000, 5000): errors 1, 2 and 3 wait 1000, 2000 and 5000 ms, and error 7
     * still waits 5000; with no delays every error waits 0.
     */
    public synchronized int incrementAndGetDelay() {
        mErrorCount++;
        if (mDelays == null || mDelays.length == 0) {
            return 0;
        }
        return mDelays[Math.min(mErrorCount - 1, mDelays.length - 1)];
    }

    public synchronized int getErrorCount() {
        return mErrorCount;
    }
}
