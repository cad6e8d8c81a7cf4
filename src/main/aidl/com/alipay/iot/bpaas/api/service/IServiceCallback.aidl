// Progress (onEvent) and the one final answer (onResponse) of a start, invoke or stop.
package com.alipay.iot.bpaas.api.service;

import com.alipay.iot.bpaas.api.service.BPaaSResponse;

interface IServiceCallback {
    void onResponse(in BPaaSResponse response);
    void onEvent(String eventName, String token, in Bundle param);
}
