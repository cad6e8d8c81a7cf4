/*
 * Stand-in for the outside terminal SDK's ReaderUtils: describes the fingerprint data of a card,
 * two 512-byte templates, by how many of them hold a finger.
 */
package com.telpo.tps550.api.util;

import android.content.Context;

public class ReaderUtils {

    public static String get_finger_info(Context context, byte[] finger) {
        int count = 0;
        for (int i = 0; finger != null && i + 512 <= finger.length; i += 512) {
            if (finger[i] != 0) {
                count++;
            }
        }
        return count + " finger(s)";
    }
}
