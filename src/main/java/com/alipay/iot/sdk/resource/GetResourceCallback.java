/*
 * Binder stub that an app subclasses to receive the outcome flag and resource list of one
 * getResource call.
 */
package com.alipay.iot.sdk.resource;

import com.alipay.iot.api.pojo.ResourceBaseInfo;
import com.alipay.iot.service.resource.IGetResourceCallback;

import java.util.List;

/**
 * Answer of ResourceAPI.getResource.
 */
public abstract class GetResourceCallback extends IGetResourceCallback.Stub {
    @Override
    public abstract void onGetResource(boolean result, List<ResourceBaseInfo> resources);
}
