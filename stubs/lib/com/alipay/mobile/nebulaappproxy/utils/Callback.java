// Stand-in for the mini-program container's callback type: only the members the device SDK calls.
package com.alipay.mobile.nebulaappproxy.utils;

public interface Callback<T> {
    void callback(T t);
}
