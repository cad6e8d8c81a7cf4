/*
 * Stateless static helpers. The hex dump obeys LogHelper's level, and getApplicationContext
 * reaches the process's Application by reflection on the framework class ActivityThread.
 */
package com.quanetia.android.biometric.core.utils;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Small helpers shared by the links and the reader: sleeping, hex logging of frames and the
 * application context for links made without one.
 */
public class ToolUtils {

    public static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The sleep ends early. Setting the interrupt flag again lets the caller still see the
            // interrupt.
            Thread.currentThread().interrupt();
        }
    }

    /* count bytes from offset, two upper-case hex digits each */
    public static String bytesToHexString(byte[] buf, int offset, int count) {
        // A negative count makes this constructor throw NegativeArraySizeException.
        StringBuilder sb = new StringBuilder(count * 2);
        // Stops at the array end, so an overlong count gives fewer digits. For example, a 4-byte
        // buf with offset 2 and count 5 gives 4 digits.
        for (int i = offset; i < offset + count && i < buf.length; i++) {
            sb.append(String.format("%02X", buf[i] & 0xFF));
        }
        return sb.toString();
    }

    /* Frames are logged only at debug level, so a 2 KB reply costs nothing otherwise. */
    public static void outputHexString(byte[] buf, int offset, int length) {
        if (buf == null || !LogHelper.isLoggable(Log.DEBUG)) {
            return;
        }
        LogHelper.d(bytesToHexString(buf, offset, length));
    }

    public static void outputHexString(byte[] buf) {
        if (buf == null) {
            return;
        }
        // Dumps the whole array. For example, {0x0A, (byte) 0xFF} logs "0AFF".
        outputHexString(buf, 0, buf.length);
    }

    /* The application of this process, for a link that was made with a null context. */
    public static Context getApplicationContext() {
        try {
            // currentApplication is a hidden framework method. Any reflection failure ends in the
            // catch below.
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentApplication = activityThread.getMethod("currentApplication");
            return (Context) currentApplication.invoke(null);
        } catch (Exception e) {
            LogHelper.e("getApplicationContext failed: " + e.getMessage());
            // Callers get null on failure and must check it before use.
            return null;
        }
    }

    /*
     * True for a fingerprint sensor that shows itself as a USB mass-storage device (its frames go
     * through a SCSI interface). None of the ID-card readers this SDK drives is one.
     */
    public static boolean isNIDFPSensor(int vid, int pid) {
        // Always false, whatever ids are passed.
        return false;
    }
}
