/*
 * Told whether the service connection is up, together with the service's component name.
 */
package com.alipay.zoloz.smile2pay;

import android.content.ComponentName;

/**
 * 与 smile 服务的连接状态回调，在主线程上调用。
 */
public interface ZolozConnectCallback {
    void onConnect(boolean connected, ComponentName name);
}
