package com.alipay.iot.service.resource;

import com.alipay.iot.api.pojo.ResourceBaseInfo;

interface IGetResourceCallback {
    void onGetResource(boolean result, in List<ResourceBaseInfo> resources);
}
