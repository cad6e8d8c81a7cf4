/*
 * Returns the network time as a long from GetNtpTime.
 */
package com.alipay.iot.sdk.utility;

import com.alipay.iot.sdk.IoTAPI;

/**
 * Network time.
 */
public interface UtilityAPI extends IoTAPI {
    long GetNtpTime();
}
