/*
 * Base for view components that BPaaSApi routes start and stop requests to; each owns a root
 * ViewGroup that callers fetch with getView and detach with removeView.
 */
package com.alipay.iot.bpaas.api.component;

import android.view.ViewGroup;

import com.alipay.iot.bpaas.api.service.BPaaSCallback;

import java.util.Map;

/**
 * A view component ("booth", "AdContent") that BPaaSApi hands a start or stop to, chosen by the
 * "type" in params.
 */
public abstract class BpaasComponent {

    public abstract void startService(String appId, String serviceCode, Map<String, Object> params, BPaaSCallback callback);

    public abstract void stopService(String appId, String serviceCode, Map<String, Object> params);

    public abstract ViewGroup getView();

    public abstract void removeView();
}
