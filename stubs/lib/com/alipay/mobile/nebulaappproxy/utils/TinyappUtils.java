// Stand-in for the mini-program container's user helper: only the members the device SDK calls.
// A device without a signed-in user has an empty user id.
package com.alipay.mobile.nebulaappproxy.utils;

public class TinyappUtils {
    public static String getUserId() {
        return "";
    }
}
