/*
 * Static logging facade. Each level reads the volatile sLogger once into a local, so a concurrent
 * setLogger cannot null it between the check and the call, and falls back to android.util.Log when
 * no logger is set.
 */
package com.alipay.iot.bpaas.api.log;

/**
 * Log of the BPaaS client: goes to the app's Logger when one is set, else to android.util.Log.
 */
public class Log {

    private static volatile Logger sLogger;

    /**
     * Passing null restores the android.util.Log fallback.
     */
    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    public static void v(String tag, String msg) {
        Logger logger = sLogger;
        if (logger != null) {
            logger.v(tag, msg);
        } else {
            // String.valueOf turns a null msg into "null", because android.util.Log rejects a null
            // message.
            android.util.Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        Logger logger = sLogger;
        if (logger != null) {
            logger.d(tag, msg);
        } else {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        Logger logger = sLogger;
        if (logger != null) {
            logger.i(tag, msg);
        } else {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        w(tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Logger logger = sLogger;
        if (logger != null) {
            logger.w(tag, msg, tr);
        } else {
            android.util.Log.w(tag, String.valueOf(msg), tr);
        }
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    /**
     * Uses the throwable's toString as the message, e.g. "java.io.IOException: boom".
     */
    public static void e(String tag, Throwable tr) {
        e(tag, String.valueOf(tr), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Logger logger = sLogger;
        if (logger != null) {
            logger.e(tag, msg, tr);
        } else {
            android.util.Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
