/*
 * Binder stub that an app subclasses to receive the resource id and its delivered resources,
 * registered through ResourceAPI.registerResourceDeliveryNotification.
 */
package com.alipay.iot.sdk.resource;

import com.alipay.iot.api.pojo.ResourceBaseInfo;
import com.alipay.iot.service.resource.IResourceDeliveryCallback;

import java.util.List;

/**
 * Resources delivered for a registered resource id.
 */
public abstract class ResourceDeliveryCallback extends IResourceDeliveryCallback.Stub {
    @Override
    public abstract void onResourceDelivery(String resourceId, List<ResourceBaseInfo> resources);
}
