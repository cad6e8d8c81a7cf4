/*
 * Activates lite delivery and fetches resources by data id, optionally with the versions held and
 * incremental delivery. It also cancels a fetch, registers delivery notices per resource id with
 * an extras getter, and reports resource event state. The int returns are status codes.
 */
package com.alipay.iot.sdk.resource;

import com.alipay.iot.api.pojo.ResourceEventInfo;
import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.lite.LiteActivateInfo;
import java.util.List;

/**
 * Resource delivery, remote (IoT service) or lite (transport).
 */
public interface ResourceAPI extends IoTAPI {
    boolean activeLiteInfo(LiteActivateInfo liteActivateInfo);
    int getResource(String dataID, GetResourceCallback callBack);
    int getResource(String dataID, List<ResourceRequestInfo> appVersions, boolean enableIncremental, GetResourceCallback callback);
    int cancelGetResource(String appId, GetResourceCallback callback);
    int registerResourceDeliveryNotification(String resourceId, ResourceExtraGetter extraGetter, ResourceDeliveryCallback callback);
    int unregisterResourceDeliveryNotification(String resourceId);
    int reportResourceEventState(ResourceEventInfo resourceEventInfo);
}
