/*
 * A process-wide log filter with one tag. A single static level decides which of d, i, w and e
 * reach android.util.Log.
 */
package com.quanetia.android.biometric.core.utils;

import android.util.Log;

/**
 * The SDK's log: messages below the level (android.util.Log priorities, VERBOSE = 2) are dropped.
 */
public class LogHelper {
    private static final String TAG = "BiometricSDK";
    /**
     * Starts at INFO (4), so d() is dropped until setLevel(Log.DEBUG) or lower.
     */
    private static int level = Log.INFO;

    /**
     * Not range-checked and static, so it applies to every caller. For example, 7 silences e()
     * too, since ERROR is 6.
     */
    public static void setLevel(int logLevel) {
        level = logLevel;
    }

    public static boolean isLoggable(int priority) {
        // For example, with level INFO (4), DEBUG (3) gives false and WARN (5) gives true.
        return priority >= level;
    }

    public static void d(String msg) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (isLoggable(Log.INFO)) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (isLoggable(Log.WARN)) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (isLoggable(Log.ERROR)) {
            Log.e(TAG, msg);
        }
    }
}
