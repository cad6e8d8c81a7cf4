// Stand-in for the mobile framework's transport environment holder: only the members the device SDK calls.
// The SDK hands it the app context; nothing in the stand-in transport reads it back.
package com.alipay.mobile.common.transport.utils;

import android.content.Context;

public class TransportEnvUtil {
    public static void setContext(Context context) {
    }
}
