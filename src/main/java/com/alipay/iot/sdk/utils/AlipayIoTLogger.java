/*
 * Formats printf-style messages and hands them to the SDK Logger at debug, info or error level,
 * with a tag built from this class's simple name and "_Client". The overloads that take a tag
 * always log. The untagged ones log only when DEBUG_MANUAL is true, and it is a constant false.
 * UnsatisfiedLinkError from Logger is caught and printed, so a missing native library does not
 * stop the caller.
 */
package com.alipay.iot.sdk.utils;

import com.alipay.iot.sdk.log.Logger;

public class AlipayIoTLogger {
    private final static String TAG = AlipayIoTLogger.class.getSimpleName();

    private static final boolean DEBUG_MANUAL = false;

    public static void d(String tag, String format, Object... args) {
        // Formatting runs outside the try, so a bad format string throws to the caller. Tag Net
        // becomes "<simple name>_Client_Net".
        String msg = String.format(format, args);
        try {
            Logger.d(TAG + "_Client_" + tag, msg);
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
        }
    }

    public static void d(String format, Object... args) {
        try {
            // DEBUG_MANUAL is a compile-time false, so this body is skipped and the arguments are
            // never formatted.
            if (DEBUG_MANUAL) {
                String msg = String.format(format, args);

                Logger.d(TAG + "_Client", msg);
            }
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
        }
    }

    public static void i(String tag, String format, Object... args) {
        try {
            String msg = String.format(format, args);

            Logger.i(TAG + "_Client_" + tag, msg);
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
        }
    }

    public static void i(String format, Object... args) {
        try {
            if (DEBUG_MANUAL) {
                String msg = String.format(format, args);
                Logger.i(TAG + "_Client", msg);
            }
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
        }
    }

    public static void e(String tag, String format, Object... args) {
        String msg = String.format(format, args);
        try {
            Logger.e(TAG + "_Client_" + tag, msg);
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
        }
    }

    public static void e(String format, Object... args) {
        try {
            // Unlike the other untagged overloads, this one formats before the flag check, so the
            // format string is still evaluated, and can throw, even though nothing is logged.
            String msg = String.format(format, args);
            if (DEBUG_MANUAL) {
                Logger.e(TAG + "_Client", msg);
            }
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
        }
    }
}
