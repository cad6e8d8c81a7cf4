// Stand-in for the IoT transport's Bifrost (RPC channel) API: only the members the device SDK calls.
// The stand-in transport is plain Java, so there is no library to load.
package com.alipay.android.iot.iotsdk.transport.bifrost.api;

public class BifrostLoadLibraryFactory {
    private static final BifrostLoadLibraryFactory INSTANCE = new BifrostLoadLibraryFactory();

    public static BifrostLoadLibraryFactory getInstance() {
        return INSTANCE;
    }

    public void loadLibrary() {
    }
}
