/*
 * Runs APIManager.initialize with only the IPC client and the logger shadowed, so APIManager's
 * native start-up is left unreplaced and cannot load; the test checks that initialize still
 * returns normally and that the device never receives the ISV id.
 */
package com.alipay.iot.sdk;

import static org.junit.Assert.assertEquals;

import com.alipay.iot.sdk.ipc.ShadowIpcClientAPIImpl;
import com.alipay.iot.sdk.log.ShadowLogger;
import com.alipay.iot.service.standin.IoTDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A device whose native start-up library cannot be loaded: APIManager's natives are not shadowed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowIpcClientAPIImpl.class, ShadowLogger.class})
public class APIManagerNoLibraryTest {
    @Test
    public void initializeSurvivesTheMissingLibrary() throws Exception {
        // reset gives a fresh device whose isvId stays null unless the native start-up sets it.
        IoTDevice device = IoTDevice.reset();
        APIManager.getInstance().initialize(RuntimeEnvironment.getApplication(), "2088ISV001", null);
        // The native start-up never ran, and initialize returned normally.
        assertEquals(null, device.isvId);
    }
}
