/*
 * Small static helpers that make a folder, tell whether making one failed, and flatten a Bundle to
 * text.
 */
package com.alipay.iot.sdk.utils;

import android.os.Bundle;

import java.io.File;

/**
 * File helpers of the SDK.
 */
public class FileUtils {

    /**
     * The SDK ships no config files of its own: the folder the native side reads them from is
     * only made sure of.
     */
    public static void copyConfigFiles(String alipayRootDir) {
        if (alipayRootDir != null) {
            new File(alipayRootDir).mkdirs();
        }
    }

    /**
     * Returns true when the folder could NOT be made (SystemUtils logs a failure on true).
     */
    public static boolean mkDir(String path) {
        File dir = new File(path);
        // An existing folder gives false without calling mkdirs, while a plain file at the path
        // makes mkdirs fail and gives true.
        return !dir.isDirectory() && !dir.mkdirs();
    }

    /**
     * Flattens a Bundle to "k=v;" pairs; null for a null Bundle.
     */
    public static String getExtraInfo(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // A Bundle with a=1 and b=x gives "a=1;b=x;" in keySet order, and a null value prints
            // as null.
            sb.append(key).append("=").append(bundle.get(key)).append(";");
        }
        return sb.toString();
    }
}
