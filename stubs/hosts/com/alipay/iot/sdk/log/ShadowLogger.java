// Stand-in for the log native of libIoTSdkClientJni (a Robolectric shadow of Logger.nativeLog):
// lines go to android.util.Log at the level the ordinal names.
package com.alipay.iot.sdk.log;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Logger.class)
public class ShadowLogger {

    @Implementation
    protected static void nativeLog(String tag, int logLevel, String message) {
        Log.println(Math.min(Log.VERBOSE + logLevel, Log.ASSERT), tag, String.valueOf(message));
    }
}
