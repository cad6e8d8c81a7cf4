// Stand-in for the IoT transport's Bifrost (RPC channel) API: only the members the device SDK calls.
// The RPC channel is in-process: activating it only checks that a host and an app identity are given.
package com.alipay.android.iot.iotsdk.transport.bifrost.api;

public class BifrostActivateServiceFactory {
    private static final BifrostActivateService INSTANCE = new BifrostActivateService() {
        private volatile boolean activated;

        @Override
        public boolean activate(BifrostActivateInfo info) {
            activated = info != null && info.hostInfo != null && info.appInfoCallback != null
                    && info.appInfoCallback.getDeviceId() != null;
            return activated;
        }

        @Override
        public boolean isActivated() {
            return activated;
        }
    };

    public static BifrostActivateService getInstance() {
        return INSTANCE;
    }
}
