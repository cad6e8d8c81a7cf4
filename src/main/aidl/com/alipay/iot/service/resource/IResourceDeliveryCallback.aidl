package com.alipay.iot.service.resource;

import com.alipay.iot.api.pojo.ResourceBaseInfo;

interface IResourceDeliveryCallback {
    void onResourceDelivery(String resourceId, in List<ResourceBaseInfo> resources);
}
