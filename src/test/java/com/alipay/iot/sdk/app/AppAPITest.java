/*
 * Registers an app with the device manager through AppAPIImpl and then unregisters it. Bundle
 * extras reach the device as "key=value;" text, the first unregister returns 0, and a second
 * returns -1 because the app is gone.
 */
package com.alipay.iot.sdk.app;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.alipay.iot.sdk.SdkTestBase;

import org.junit.Test;

public class AppAPITest extends SdkTestBase {
    @Test
    public void anAppIsRegisteredWithTheDeviceManagerUntilUnregistered() throws Exception {
        startSdk();
        // registerApp/unregisterApp are public on AppAPIImpl only, not on the AppAPI interface.
        AppAPIImpl api = (AppAPIImpl) sdk().getAppAPI();
        Bundle param = new Bundle();
        param.putString("channel", "gate");
        // A Bundle with the single entry channel=gate reaches the device as "channel=gate;".
        assertEquals(0, api.registerApp("2021000001", app.getPackageName(), "2.0.1", param));
        assertEquals("channel=gate;", device.registeredApps.get("2021000001").getExtra());
        assertEquals(0, api.unregisterApp("2021000001"));
        assertEquals(-1, api.unregisterApp("2021000001"));
    }
}
