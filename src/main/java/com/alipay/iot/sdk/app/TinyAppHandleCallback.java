/*
 * Receives the delivered mini-programs as TinyAppAPI.TinyAppInfo records.
 */
package com.alipay.iot.sdk.app;

import java.util.List;

/**
 * Mini-programs delivered to the device.
 */
public interface TinyAppHandleCallback {
    void onTinyAppUpdated(List<TinyAppAPI.TinyAppInfo> infos);
}
