/*
 * Starts the IoT kit with a listener that receives bind, unbind and trace events with string
 * parameters, and stops it again.
 */
package com.alipay.iot.sdk.bussiness;

import com.alipay.iot.sdk.IoTAPI;
import java.util.Map;

/**
 * Events of the IoT kit app (bind, unbind, trade).
 */
public interface IoTKitAPI extends IoTAPI {
    boolean startIoTKit(IoTKitEventListener eventListener);
    void stopIoTKit();

    enum IoTKitEvent {
        IOT_KIT_EVENT_BIND,
        IOT_KIT_EVENT_UNBIND,
        IOT_KIT_EVENT_TRACE
    }

    interface IoTKitEventListener {
        void onKitEvent(IoTKitEvent event, Map<String, String> params);
    }
}
