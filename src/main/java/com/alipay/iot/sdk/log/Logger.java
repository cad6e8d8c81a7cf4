/*
 * Static logging facade. Each level method forwards to an ICLogger if one was installed through
 * setICLogger. Otherwise it calls the native logger, passing the level as the ordinal of LogLevel.
 */
package com.alipay.iot.sdk.log;

import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;

public class Logger {
    /**
     * Shared by all callers; null selects the native path.
     */
    private static ICLogger mICLogger = null;

    @IoTTargetApi(minServiceVersion = "2.2.3")
    public static void v(String tag, String msg) {
        if (mICLogger == null) {
            // Verbose maps to ordinal 0; the other levels follow in enum order.
            nativeLog(tag, LogLevel.LOC_LOG_LVL_VBS.ordinal(), msg);
        } else {
            mICLogger.v(tag, msg);
        }
    }

    @IoTTargetApi(minServiceVersion = "2.2.3")
    public static void d(String tag, String msg) {
        if (mICLogger == null) {
            nativeLog(tag, LogLevel.LOC_LOG_LVL_DBG.ordinal(), msg);
        } else {
            mICLogger.d(tag, msg);
        }
    }

    @IoTTargetApi(minServiceVersion = "2.2.3")
    public static void i(String tag, String msg) {
        if (mICLogger == null) {
            nativeLog(tag, LogLevel.LOC_LOG_LVL_INF.ordinal(), msg);
        } else {
            mICLogger.i(tag, msg);
        }
    }

    @IoTTargetApi(minServiceVersion = "2.2.3")
    public static void w(String tag, String msg) {
        if (mICLogger == null) {
            nativeLog(tag, LogLevel.LOC_LOG_LVL_WRN.ordinal(), msg);
        } else {
            mICLogger.w(tag, msg);
        }
    }

    @IoTTargetApi(minServiceVersion = "2.2.3")
    public static void e(String tag, String msg) {
        if (mICLogger == null) {
            nativeLog(tag, LogLevel.LOC_LOG_LVL_ERR.ordinal(), msg);
        } else {
            mICLogger.e(tag, msg);
        }
    }

    @IoTTargetApi(minServiceVersion = "2.2.3")
    public static void f(String tag, String msg) {
        if (mICLogger == null) {
            nativeLog(tag, LogLevel.LOC_LOG_LVL_FTL.ordinal(), msg);
        } else {
            // With an ICLogger installed, fatal messages go to its e method, so they arrive at
            // error level.
            mICLogger.e(tag, msg);
        }
    }

    /**
     * Passing null switches every later call back to native logging.
     */
    public static void setICLogger(ICLogger logger) {
        mICLogger = logger;
    }

    private static native void nativeLog(String tag, int logLevel, String message);

    /**
     * The native side receives ordinal(), so declaration order fixes the numbers: for example,
     * LOC_LOG_LVL_WRN is 3. Reordering these constants changes the levels that native code sees.
     */
    enum LogLevel {
        LOC_LOG_LVL_VBS,
        LOC_LOG_LVL_DBG,
        LOC_LOG_LVL_INF,
        LOC_LOG_LVL_WRN,
        LOC_LOG_LVL_ERR,
        LOC_LOG_LVL_FTL,
    }
}
