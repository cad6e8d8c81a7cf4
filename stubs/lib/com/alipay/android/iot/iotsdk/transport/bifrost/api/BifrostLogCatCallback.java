// Stand-in for the IoT transport's Bifrost (RPC channel) API: only the members the device SDK calls.
package com.alipay.android.iot.iotsdk.transport.bifrost.api;

public interface BifrostLogCatCallback {
    void verbose(String tag, String message);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);

    void fatal(String tag, String message);
}
