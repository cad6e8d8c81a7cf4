// Results and events a LocalService sends back to the host that called it.
package com.alipay.iot.bpaas.api.service;

import com.alipay.iot.bpaas.api.service.EventMessage;

interface LocalServiceCallback {
    void onResult(String componentId, in Bundle extras, String id);
    void onEvent(String componentId, in EventMessage eventMessage, in Bundle extras, String id);
}
