// Stand-in for the mini-program container's user helper: only the members the device SDK calls.
// A device without a signed-in user has an empty user id.
package com.alipay.mobile.nebulaappproxy.utils;

public class TinyappUtils {
    private static String sUserId = "";

    public static void setUserId(String userId) {
        sUserId = userId == null ? "" : userId;
    }

    public static String getUserId() {
        return sUserId;
    }
}
