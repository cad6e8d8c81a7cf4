/*
 * Binder stub that an app subclasses to be given the key and its new value when a distribution
 * config changes.
 */
package com.alipay.iot.sdk.appdistribution;

import com.alipay.iot.api.appdistribution.IDistributionConfigCallback;

/**
 * Change of a distribution config key, pushed by the app-distribution binder.
 */
public abstract class DistributionConfigCallback extends IDistributionConfigCallback.Stub {
    @Override
    public abstract void onConfigChanged(String key, String value);
}
