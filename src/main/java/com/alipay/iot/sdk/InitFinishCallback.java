/*
 * Single-method notice that SDK initialization is done, carrying whether the device is activated.
 */
package com.alipay.iot.sdk;

/**
 * Called once on the main looper when APIManager.initialize has finished; success is the
 * activation state (a device id was readable).
 */
public interface InitFinishCallback {
    void initFinished(boolean success);
}
