/*
 * Tells whether cloud-bus initialization succeeded.
 */
package com.alipay.iot.sdk.xconnect.ack;

/**
 * End of CloudBusSDK.initialize.
 */
public interface InitCallback {
    void initFinished(boolean success);
}
