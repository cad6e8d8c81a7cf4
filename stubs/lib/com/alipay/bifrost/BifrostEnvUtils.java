// Stand-in for the Bifrost transport's environment holder: only the members the device SDK calls.
package com.alipay.bifrost;

import android.content.Context;

public class BifrostEnvUtils {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
