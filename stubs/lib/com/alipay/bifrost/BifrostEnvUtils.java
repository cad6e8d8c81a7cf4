// Stand-in for the Bifrost transport's environment holder: only the members the device SDK calls.
// The SDK hands it the app context; nothing in the stand-in transport reads it back.
package com.alipay.bifrost;

import android.content.Context;

public class BifrostEnvUtils {
    public static void setContext(Context context) {
    }
}
