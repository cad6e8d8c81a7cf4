// Stand-in for the start-up natives of libIoTSdkClientJni (a Robolectric shadow of APIManager's
// native methods): they hand the client's identity to the stand-in device and record mdap reports.
package com.alipay.iot.sdk;

import com.alipay.iot.service.standin.IoTDevice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(APIManager.class)
public class ShadowAPIManager {

    @Implementation
    protected void nativeInitEnv(String jniRoot, String libRoot, String collRoot, String clientName) {
        IoTDevice.get().clientInfo = clientName;
    }

    @Implementation
    protected void nativeInitSdk(String isvId, String serialNo) {
        IoTDevice.get().isvId = isvId;
        IoTDevice.get().serialNo = serialNo;
    }

    @Implementation
    protected void nativeUninitSdk() {
        IoTDevice.get().isvId = null;
    }

    @Implementation
    protected void nativeMdapReport(String subType, String eventId, String message) {
        IoTDevice.get().reports.add("mdap^" + subType + "^" + eventId + "^" + message);
    }
}
