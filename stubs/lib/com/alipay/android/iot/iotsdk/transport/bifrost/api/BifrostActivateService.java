// Stand-in for the IoT transport's Bifrost (RPC channel) API: only the members the device SDK calls.
package com.alipay.android.iot.iotsdk.transport.bifrost.api;

public interface BifrostActivateService {
    boolean activate(BifrostActivateInfo info);

    boolean isActivated();
}
