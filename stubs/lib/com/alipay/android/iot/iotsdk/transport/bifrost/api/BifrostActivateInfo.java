// Stand-in for the IoT transport's Bifrost (RPC channel) API, which no registry serves:
// only the members the device SDK calls.
package com.alipay.android.iot.iotsdk.transport.bifrost.api;

/**
 * What activates the RPC channel: the gateway host and the app's identity.
 */
public class BifrostActivateInfo {
    public BifrostHostInfo hostInfo;
    public BifrostAppInfoCallback appInfoCallback;

    public BifrostActivateInfo() {
    }

    public BifrostActivateInfo(BifrostHostInfo hostInfo, BifrostAppInfoCallback appInfoCallback) {
        this.hostInfo = hostInfo;
        this.appInfoCallback = appInfoCallback;
    }
}
