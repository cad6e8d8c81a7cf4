/*
 * Registers one callback per business code, which is told only the code, and sends an untyped
 * report object for a code.
 */
package com.alipay.iot.sdk.inspect;

import com.alipay.iot.sdk.IoTAPI;

/**
 * Inspection reports; the service calls back per business code.
 */
public interface InspectAPI extends IoTAPI {
    void registerCallback(String bizcode, InspectCallback callback);
    void report(String bizcode, Object report);

    interface InspectCallback {
        void onInspectCallback(String bizcode);
    }
}
