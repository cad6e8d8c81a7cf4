/*
 * Each level reads sLogger once into a local, so a concurrent setLogger cannot split the null
 * check from the call. The w and e forms take an optional Throwable: forms without one pass null,
 * and forms without a message pass an empty string.
 */
package com.alipay.zoloz.smile2pay.logger;

/**
 * Static log facade of the face-pay and scan-pay clients. Lines go to the Logger set with
 * setLogger, or to android.util.Log while none is set. The one-argument forms use the tag "Zoloz".
 */
public final class Log {
    private static final String TAG = "Zoloz";
    /**
     * volatile, so a logger set on one thread is seen by logging on every other thread.
     */
    private static volatile Logger sLogger;

    private Log() {
    }

    /**
     * Passing null returns output to android.util.Log.
     */
    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    public static void v(String tag, String msg) {
        Logger logger = sLogger;
        if (logger != null) {
            logger.v(tag, msg);
        } else {
            android.util.Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        Logger logger = sLogger;
        if (logger != null) {
            logger.d(tag, msg);
        } else {
            android.util.Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        Logger logger = sLogger;
        if (logger != null) {
            logger.i(tag, msg);
        } else {
            android.util.Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        // Forwards null as the Throwable, so a Logger must accept a null there.
        w(tag, msg, null);
    }

    public static void w(String tag, Throwable t) {
        w(tag, "", t);
    }

    public static void w(String tag, String msg, Throwable t) {
        Logger logger = sLogger;
        if (logger != null) {
            logger.w(tag, msg, t);
        } else {
            android.util.Log.w(tag, msg, t);
        }
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, Throwable t) {
        e(tag, "", t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Logger logger = sLogger;
        if (logger != null) {
            logger.e(tag, msg, t);
        } else {
            android.util.Log.e(tag, msg, t);
        }
    }

    /**
     * The tag-less forms use TAG: d("x") logs "x" at debug level under "Zoloz".
     */
    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(Throwable t) {
        e(TAG, t);
    }
}
