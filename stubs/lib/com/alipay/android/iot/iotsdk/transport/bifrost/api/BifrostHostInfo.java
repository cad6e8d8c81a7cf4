// Stand-in for the IoT transport's Bifrost (RPC channel) API: only the members the device SDK calls.
package com.alipay.android.iot.iotsdk.transport.bifrost.api;

/**
 * A gateway address ("host:port"), an optional path and whether TLS is used.
 */
public class BifrostHostInfo {
    public final String hostAndPort;
    public final String path;
    public final boolean useTls;

    public BifrostHostInfo(String hostAndPort, String path, boolean useTls) {
        this.hostAndPort = hostAndPort;
        this.path = path;
        this.useTls = useTls;
    }
}
