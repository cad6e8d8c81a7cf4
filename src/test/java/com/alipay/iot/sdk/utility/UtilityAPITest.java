package com.alipay.iot.sdk.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.sdk.SdkTestBase;
import com.alipay.iot.sdk.APIManager;

import org.junit.Test;

public class UtilityAPITest extends SdkTestBase {
    @Test
    public void networkTimeComesFromTheServiceOrIsZero() {
        long before = System.currentTimeMillis();
        long ntp = APIManager.getInstance().getUtilityAPI().GetNtpTime();
        assertTrue(ntp >= before && ntp <= System.currentTimeMillis());

        device.online = false;
        assertEquals(0, APIManager.getInstance().getUtilityAPI().GetNtpTime());
    }
}
