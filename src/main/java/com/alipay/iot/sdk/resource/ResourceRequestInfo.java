/*
 * Keeps identify and version as public fields and the extras Bundle private behind a getter; the
 * no-arg constructor leaves all three null.
 */
package com.alipay.iot.sdk.resource;

import android.os.Bundle;

/**
 * One resource asked for by identify and the version the app holds, with its extras.
 */
public class ResourceRequestInfo {
    public String identify;
    public String version;
    private Bundle resourceExtra;

    public ResourceRequestInfo() {
    }

    public ResourceRequestInfo(String identify, String version, Bundle resourceExtra) {
        this.identify = identify;
        this.version = version;
        this.resourceExtra = resourceExtra;
    }

    public Bundle getResourceExtra() {
        return resourceExtra;
    }
}
