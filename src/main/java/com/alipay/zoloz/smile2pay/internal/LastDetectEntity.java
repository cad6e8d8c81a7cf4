/*
 * Package-private holder of a detect's id, parameters and callback.
 */
package com.alipay.zoloz.smile2pay.internal;

import com.alipay.zoloz.smile2pay.detect.DetectCallback;

import java.util.Map;

/**
 * The last detect flagged only_detect_entry, replayed after a reconnect.
 */
final class LastDetectEntity {
    String zimId;
    Map<String, Object> params;
    DetectCallback detectCallback;

    @Override
    public String toString() {
        // Lists only the parameter keys, so parameter values never reach the log.
        return "LastDetectEntity{zimId=" + zimId + ", params=" + (params == null ? null : params.keySet())
                + ", detectCallback=" + detectCallback + "}";
    }
}
