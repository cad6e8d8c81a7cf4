/*
 * Two-method callback: onEvent for intermediate events with an id, string data and a Bundle, and
 * onResponse for the final answer.
 */
package com.alipay.iot.bpaas.api.service;

import android.os.Bundle;

/**
 * Answer of a start, invoke, stop or call: any number of events, then one response.
 */
public interface BPaaSCallback {
    void onResponse(BPaaSResponse response);

    void onEvent(String eventId, String eventData, Bundle bundle);
}
