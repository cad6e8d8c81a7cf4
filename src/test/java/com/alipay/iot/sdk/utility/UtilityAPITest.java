package com.alipay.iot.sdk.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.ipc.ShadowIpcClientAPIImpl;
import com.alipay.iot.service.standin.IoTDevice;
import com.alipay.iot.service.standin.IoTNativeIpc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowIpcClientAPIImpl.class})
public class UtilityAPITest {

    @Test
    public void networkTimeComesFromTheServiceOrIsZero() {
        IoTDevice device = IoTDevice.reset();
        IoTNativeIpc.reset();
        long before = System.currentTimeMillis();
        long ntp = APIManager.getInstance().getUtilityAPI().GetNtpTime();
        assertTrue(ntp >= before && ntp <= System.currentTimeMillis());

        device.online = false;
        assertEquals(0, APIManager.getInstance().getUtilityAPI().GetNtpTime());
    }
}
