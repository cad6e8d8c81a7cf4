/*
 * Static helper that orders dotted version strings.
 */
package com.alipay.iot.util;

/**
 * Version helpers of the device SDK.
 */
public class SystemTools {

    /**
     * Compares dotted versions part by part ("4.2.0.340200025" against "3.7.0"); a missing part
     * counts as 0 and a part that is not a number compares as text. Returns <0, 0 or >0.
     */
    public static int versionCompare(String v1, String v2) {
        // A null version has no parts, so every position reads as "0": versionCompare(null, "0.0")
        // is 0.
        String[] p1 = v1 == null ? new String[0] : v1.trim().split("\\.");
        String[] p2 = v2 == null ? new String[0] : v2.trim().split("\\.");
        // Walks the longer list and pads the shorter with "0", so "1.2" against "1.2.0" gives 0.
        int n = Math.max(p1.length, p2.length);
        for (int i = 0; i < n; i++) {
            String a = i < p1.length ? p1[i] : "0";
            String b = i < p2.length ? p2[i] : "0";
            int ret;
            try {
                // Numeric parts compare as numbers, so "1.10" comes after "1.9" because 10 > 9.
                ret = Long.compare(Long.parseLong(a), Long.parseLong(b));
            } catch (NumberFormatException e) {
                // If either part is not a number, both are compared as text: "2" against "rc1" is
                // negative.
                ret = a.compareTo(b);
            }
            if (ret != 0) {
                return ret;
            }
        }
        return 0;
    }
}
