/*
 * Single-method callback a booth view fires when it loses its connection to the BPaaS host.
 */
package com.alipay.iot.app.booth.module;

/**
 * Told when the booth view has lost the BPaaS host.
 */
public interface BpaasBoothViewListener {
    void onDisconnected();
}
