// Stand-in for the inspection natives of libIoTSdkClientJni (a Robolectric shadow of
// InspectAPIImpl's native methods): reports go to the stand-in device; requestInspection asks the
// app for a report the way the native side does, through callbackFromNative.
package com.alipay.iot.sdk.inspect;

import com.alipay.iot.service.standin.IoTDevice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(InspectAPIImpl.class)
public class ShadowInspectAPIImpl {
    private static volatile boolean sInited;

    @Implementation
    protected static void nativeInitInspect() {
        sInited = true;
    }

    @Implementation
    protected static void nativeUninitInspect() {
        sInited = false;
    }

    @Implementation
    protected static void nativeReport(String bizcode, String content) {
        IoTDevice.get().reports.add("inspect^" + bizcode + "^" + content);
    }

    /** The native side asks the app to inspect bizcode; false while the inspection is not started. */
    public static boolean requestInspection(String bizcode) {
        if (!sInited) {
            return false;
        }
        InspectAPIImpl.callbackFromNative(bizcode);
        return true;
    }
}
