package com.alipay.iot.service.resource;

import com.alipay.iot.api.pojo.ResourceEventInfo;
import com.alipay.iot.service.resource.IGetResourceCallback;
import com.alipay.iot.service.resource.IResourceDeliveryCallback;

interface IResourceInterface {
    int getResource(String dataId, String packageName, IGetResourceCallback callback);
    int cancelGetResource(String appId, String packageName, IGetResourceCallback callback);
    int registerResourceDeliveryNotification(String resourceId, String packageName, IResourceDeliveryCallback callback);
    int unregisterResourceDeliveryNotification(String resourceId, String packageName);
    int reportResourceEventState(String packageName, in ResourceEventInfo info);
}
