/*
 * Checks a full initialize and deinitialize cycle of APIManager on the SdkTestBase device. start
 * must bind, activate, expose the general interface, pass the ISV id and client info to the
 * device, and make the biztid native call. deinitialize must undo activation, the ISV id and the
 * package receivers, and a second start with another id must succeed in the same process.
 */
package com.alipay.iot.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.alipay.iot.service.standin.IoTDevice;
import com.alipay.iot.service.standin.IoTNativeIpc;

import org.junit.Test;

public class APIManagerTest extends SdkTestBase {
    @Test
    public void initializeBindsTheServiceAndReportsActivation() throws Exception {
        assertTrue(start(app, "2088ISV001"));

        APIManager manager = APIManager.getInstance();
        assertTrue(manager.getIsActivated());
        assertNotNull(manager.getGeneralInterface());
        assertEquals("2088ISV001", IoTDevice.get().isvId);
        // The client info must begin with "ClientName=" followed by the app's package name.
        assertTrue(IoTDevice.get().clientInfo.startsWith("ClientName=" + app.getPackageName()));
        assertTrue(IoTNativeIpc.calls().contains("xdevice_manager_get_biztid"));
        assertTrue(manager.isIoTSDKEnvReady(app));

        manager.deinitialize();
        // No package receiver of a sub-API is left behind.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:x"))).isEmpty());
        assertNull(IoTDevice.get().isvId);
        assertFalse(manager.getIsActivated());
        // A restart in the same process shows that deinitialize leaves the singleton able to
        // initialize again.
        assertTrue(start(app, "2088ISV002"));
        assertEquals("2088ISV002", IoTDevice.get().isvId);
    }

    @Test(expected = APIManager.APIInitException.class)
    public void initializeRefusesAnEmptyIsvId() throws Exception {
        // An empty ISV id must make initialize throw APIInitException; tearDownSdk still runs
        // deinitialize afterwards.
        sdk().initialize(app, "", null);
    }
}
