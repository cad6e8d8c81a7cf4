// Stand-in for the mobile framework's RPC invoke context: only the members the device SDK calls.
package com.alipay.mobile.common.rpc;

public interface RpcInvokeContext {
    void addRequestHeader(String key, String value);
}
