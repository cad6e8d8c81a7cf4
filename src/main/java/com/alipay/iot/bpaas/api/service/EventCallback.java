/*
 * Single method receiving the app id, topic and data Bundle of each published event.
 */
package com.alipay.iot.bpaas.api.service;

import android.os.Bundle;

/**
 * Receives the events the host publishes on a topic subscribed through BPaaSApi.subscribe.
 */
public interface EventCallback {
    void onEvent(String appId, String topic, Bundle data);
}
