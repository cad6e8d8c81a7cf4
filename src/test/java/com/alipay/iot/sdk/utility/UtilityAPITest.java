/*
 * Checks that GetNtpTime returns a time inside the test's own clock window while the device is
 * online, and 0 once device.online is false.
 */
package com.alipay.iot.sdk.utility;

import static org.junit.Assert.*;

import com.alipay.iot.sdk.SdkTestBase;

import org.junit.Test;

public class UtilityAPITest extends SdkTestBase {
    @Test
    public void networkTimeComesFromTheServiceOrIsZero() {
        long before = System.currentTimeMillis();
        long ntp = sdk().getUtilityAPI().GetNtpTime();
        assertTrue(ntp >= before && ntp <= System.currentTimeMillis());

        device.online = false;
        assertEquals(0, sdk().getUtilityAPI().GetNtpTime());
    }
}
