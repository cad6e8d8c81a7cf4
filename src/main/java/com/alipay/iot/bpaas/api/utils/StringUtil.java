/*
 * Null-aware string helpers with no state.
 */
package com.alipay.iot.bpaas.api.utils;

/**
 * String helpers of the BPaaS client.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Compares dotted versions part by part as numbers ("3.0.10" > "3.0.9"); a missing part counts
     * as 0 and a part that is not a number as 0.
     */
    public static int compareVersion(String a, String b) {
        // Null gives no parts, while "" splits into one empty part that counts as 0, so null, ""
        // and "0" all compare equal.
        String[] pa = a == null ? new String[0] : a.trim().split("\\.");
        String[] pb = b == null ? new String[0] : b.trim().split("\\.");
        // The shorter version is padded with zeros: "1.2" vs "1.2.0" gives 0, and "1.2" vs "1.2.1"
        // gives -1.
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            long va = i < pa.length ? toNumber(pa[i]) : 0;
            long vb = i < pb.length ? toNumber(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static long toNumber(String part) {
        try {
            // A part too large for a long also throws here and so counts as 0.
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
