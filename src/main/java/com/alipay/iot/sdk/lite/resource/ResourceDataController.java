/*
 * Fetches the device's resource delivery tasks over RPC, filters and groups them, and hands them
 * to app callbacks, while reporting delivery state over MQTT and trace events to the collection
 * API. A caller runs initial, then activeLiteBio, then registers delivery listeners or asks for
 * resources. getResource and the MQTT push handler both end in a query that runs on a shared
 * six-thread pool. Each successful query replaces resourceCallbackInfoMap, which is keyed by
 * actuator app id, and the callbacks then read it by callback cookie. Push messages also rotate
 * the session id attached to every trace event.
 */
package com.alipay.iot.sdk.lite.resource;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttPublishInfoBuilder;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttPublishResultInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttReceivedMessageInfo;
import com.alipay.android.iot.iotsdk.transport.schema.ResDeliverNotify;
import com.alipay.android.iot.iotsdk.transport.schema.ResDeliverStateReport;
import com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery;
import com.alipay.iot.api.pojo.ResourceBaseInfo;
import com.alipay.iot.api.pojo.ResourceEventInfo;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.biorost.BioRpcConfig;
import com.alipay.iot.sdk.biorost.IoTBioManager;
import com.alipay.iot.sdk.biorost.mqtt.MqttPublishService;
import com.alipay.iot.sdk.biorost.mqtt.MqttSubscribeService;
import com.alipay.iot.sdk.biorost.rpc.service.ResDeliverQueryService;
import com.alipay.iot.sdk.coll.Pair;
import com.alipay.iot.sdk.lite.LiteActivateInfo;
import com.alipay.iot.sdk.resource.GetResourceCallback;
import com.alipay.iot.sdk.resource.ResourceDeliveryCallback;
import com.alipay.iot.sdk.resource.ResourceExtraGetter;
import com.alipay.iot.sdk.resource.ResourceExtraInfo;
import com.alipay.iot.sdk.resource.ResourceRequestInfo;
import com.alipay.iot.sdk.utils.AlipayIoTLogger;
import com.alipay.iot.sdk.utils.SystemUtils;
import com.alipay.iot.util.SystemTools;
import com.alipay.mobile.common.rpc.RpcException;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResourceDataController {

    /**
     * Static, so all controller instances share these six threads. Queries and event reports queue
     * here, and every result callback runs on one of these threads rather than on the caller's.
     */
    private static ExecutorService mCachedThreadPool = Executors.newFixedThreadPool(6);
    /**
     * Stays empty until initial sets it, so trace events reported before initial carry an empty
     * report type.
     */
    public static String RESOURCE_REPORT_TYPE = "";
    private static final String TRACE_EVENT_RM_DATA_PROCESS = "rm_process";
    private static final String TRACE_EVENT_TYPE_SYNC_ERROR = "rm_rpc_failed";
    private static final String TRACE_EVENT_RM_DATA_CALLBACK = "rm_callback";
    private static final String TRACE_EVENT_PUSH = "rm_push";
    private static final String TRACE_EVENT_SYNC_START = "rm_rpc_start";
    private static final String TAG = "Lite_Resource";
    /**
     * Both topic templates keep their two %s slots and are passed unformatted to the MQTT
     * subscribe and publish services.
     */
    private static final String RES_DELIVERY_EVENT_UP_TOPIC = "%s/%s/resdeliver/up";
    private static final String RES_DELIVERY_MESSAGE_DOWN_TOPIC = "%s/%s/resdeliver/notify";

    /**
     * Set only by initial; queries, version lookups and env checks dereference it, so initial must
     * run first.
     */
    private Context mContext;
    private IoTBioManager mBioManager;
    private LiteActivateInfo mLiteActivateInfo;
    /**
     * Delivery listeners keyed by callback cookie; each push with a timestamp fans out to all of
     * them.
     */
    private Map<String, ResourceDeliveryCallback> mResourceNotifyCallback = new HashMap<>();
    /**
     * Get callbacks keyed by cookie; a later getResource with the same cookie replaces the earlier
     * handle.
     */
    private Map<String, GetResourceCallback> mGetResourceHandleCallback = new HashMap<>();
    /**
     * Extra getters keyed by client package name; only the entry under this app's own package name
     * is ever read, by resourceCommonQuery.
     */
    private Map<String, ResourceExtraGetter> mResourceGetterCallback = new HashMap<>();
    /**
     * Tasks that passed verification in the last successful query, grouped by actuator app id.
     * Callbacks look it up by cookie, so a caller sees only the list whose app id equals its
     * cookie.
     */
    private Map<String, List<ResourceBaseInfo>> resourceCallbackInfoMap = new ConcurrentHashMap<>();
    /**
     * Session id appended to every trace event; getUUID creates it on first use and each push
     * replaces it.
     */
    private String mRandomID = "";
    /**
     * Ensures the notify topic is subscribed at most once per controller.
     */
    private boolean mMqttSubscribed = false;

    /**
     * Must run before any other call: it supplies the Context used by queries and switches the
     * trace report type from empty to its real value.
     */
    public void initial(Context context) {
        mContext = context;
        RESOURCE_REPORT_TYPE = "IoT_Lite_Resource_Report";
        mBioManager = IoTBioManager.getInstance();
        mBioManager.init(context);
    }

    /**
     * Stores the info even when activation fails, because registerResourceDeliveryNotification
     * reads it later. When lite activation is already marked enabled, it returns true without
     * touching the bio manager; otherwise both the RPC and the MQTT infos are required.
     */
    public boolean activeLiteBio(LiteActivateInfo liteActivateInfo) {
        mLiteActivateInfo = liteActivateInfo;
        if(liteActivateInfo.isLiteActiveEnabled()) {
            return true;
        }

        if(liteActivateInfo.getBifrostActivateInfo() == null) {
            return false;
        }

        if(liteActivateInfo.getMqttActivateInfo() == null) {
            return false;
        }

        boolean result, mqttResult;

        // Both activations run before either result is checked, so a failed RPC activation still
        // attempts MQTT; the method returns true only if both succeed.
        result = mBioManager.activeLiteRpc(liteActivateInfo.getBifrostActivateInfo());
        mqttResult = mBioManager.activeLiteMqtt(liteActivateInfo.getMqttActivateInfo());

        if(!result || !mqttResult) {
            return false;
        }

        return true;
    }

    /**
     * Returns 0 at once, and the outcome arrives later through handle.onGetResource on a pool
     * thread. The empty timestamp sends the result down the get branch of callbackGetResource,
     * which reads the group stored under this cookie.
     */
    public int getResource(String callbackCookie, GetResourceCallback handle) {
        mGetResourceHandleCallback.put(callbackCookie, handle);
        resourceCommonQuery(callbackCookie, "");
        return 0;
    }

    /**
     * Same flow, but the request carries the given identify/version pairs and per-item extras, and
     * resourceQueryWithExtra answers the handle itself on most paths.
     */
    public int getResource(String callbackCookie, List<ResourceRequestInfo> resourceRequestInfos, boolean isNeedWifi, GetResourceCallback handle) {
        mGetResourceHandleCallback.put(callbackCookie, handle);
        resourceQueryWithExtra(callbackCookie, resourceRequestInfos);
        return 0;
    }

    /**
     * Removal goes by cookie alone; the handle argument is not compared. A query still in flight
     * then finds no handle in callbackGetResource and skips the call.
     */
    public int cancelGetResource(String callbackCookie, GetResourceCallback handle) {
        if (null != mGetResourceHandleCallback.get(callbackCookie)) {
            mGetResourceHandleCallback.remove(callbackCookie);
        }

        return 0;
    }

    public int registerResourceDeliveryNotification(String callbackCookie, String clientPackageName, ResourceExtraGetter getter, ResourceDeliveryCallback callback) {
        // Needs activeLiteBio to have run, since mLiteActivateInfo is dereferenced here. The
        // notify topic is subscribed once, whatever the number of registrations.
        if(!mMqttSubscribed && (mLiteActivateInfo.isLiteActiveEnabled() || mLiteActivateInfo.getMqttActivateInfo() != null)) {
            mMqttSubscribed = true;
            subscribeMqtt();
        }

        // Only the push path calls delivery listeners, so a listener registered after a push has
        // gone out hears nothing until the next push.
        mResourceNotifyCallback.put(callbackCookie, callback);
        mResourceGetterCallback.put(clientPackageName, getter);
        return 0;
    }

    /**
     * The two entries are removed independently, and either key may be absent.
     */
    public int unregisterResourceDeliveryNotification(String clientPackageName, String callbackCookie) {
        if (null != mResourceNotifyCallback.get(callbackCookie)) {
            mResourceNotifyCallback.remove(callbackCookie);
        }
        if (null != mResourceGetterCallback.get(clientPackageName)) {
            mResourceGetterCallback.remove(clientPackageName);
        }
        return 0;
    }

    /**
     * Returns right away; the MQTT publish runs on the pool.
     */
    public void reportResourceEventState(ResourceEventInfo eventInfo) {
        publishResDeliveryEventReport(eventInfo);
    }

    /**
     * Registers the push handler on the notify topic. Each message triggers a fresh query, a
     * TOUCH_DISPATCHER state report and a new session id.
     */
    private void subscribeMqtt() {
        AlipayIoTLogger.i(TAG, " subscribeMqtt  ");
        IoTBioManager.getInstance().subscribeMqttMsg(RES_DELIVERY_MESSAGE_DOWN_TOPIC, new MqttSubscribeService.ResDeliverNotifyCallback() {
            @Override
            public void onReceivedessage(MqttReceivedMessageInfo<ResDeliverNotify.ResDeliverNotification> mqttReceivedMessageInfo) {

                ResDeliverNotify.ResDeliverNotification response = mqttReceivedMessageInfo.getMessage();
                AlipayIoTLogger.i(TAG, " onPush traceId: ");
                // A message without a payload is dropped with no query and no report.
                if (response == null) {
                    return;
                }

                String traceId = response.getTraceId();
                String timestamp = response.getTimestamp();

                AlipayIoTLogger.i(TAG, " onPush traceId: " + traceId);
                AlipayIoTLogger.i(TAG, " onPush timestamp: " + timestamp);

                // An empty cookie with the message timestamp makes callbackGetResource take the
                // push branch and notify every delivery listener. If the message carries an empty
                // timestamp, the result goes to the get branch instead, under the empty cookie.
                resourceCommonQuery("", timestamp);

                // Published synchronously on the MQTT callback thread while the query is still
                // queued, so this report does not wait for the query's result.
                publishResDeliveryMessageReport(ResDeliverStateReport.DeliverState.TOUCH_DISPATCHER, 0, 0, "", "IoTSDK-Lite got message to prepare");

                // Trace events logged after this point carry the new session id.
                refreshUUID();

                traceEventReport(TRACE_EVENT_PUSH, "action",
                        "on_push", "traceId", traceId, "timestamp", timestamp, "result", "success");

            }
        });
    }

    /**
     * The version and product key are read on the calling thread, and everything else runs on the
     * pool. The timestamp is empty for get requests and is the push timestamp for pushes, and that
     * value together with the cookie decides which branch reports the result.
     */
    private void resourceCommonQuery(String callbackCookie, String timestamp) {
        String IoTSDKVersion = "";
        // The SDK version from the device API wins; when it is empty, the version of the service
        // package is used instead.
        if (!TextUtils.isEmpty(APIManager.getInstance().getDeviceAPI().getIoTSDKVersion())) {
            IoTSDKVersion = APIManager.getInstance().getDeviceAPI().getIoTSDKVersion();
        } else {
            IoTSDKVersion = SystemUtils.getVersionFromPackage(mContext, "com.alipay.iot.service");
        }

        final String sdkVersion = IoTSDKVersion;
        final String productKey = APIManager.getInstance().getDeviceAPI().getProductKey();

        // The app's own package name selects which registered extra getter contributes request
        // extras.
        final String targetId = mContext.getPackageName();

        mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AlipayIoTLogger.i(TAG, "  sdkVersion=" + sdkVersion + ", productKey=" + productKey + ", timestamp=" + timestamp);
                    ResourceDeliverQuery.ResourceDeliverQueryRequest.Builder reqBuilder = ResourceDeliverQuery.ResourceDeliverQueryRequest.newBuilder();

                    reqBuilder.setOsType("android");
                    reqBuilder.setOsVersion(getBuildVersionRelease());
                    reqBuilder.setSdkVersion(sdkVersion);
                    reqBuilder.setTimestamp(timestamp);

                    // Extras are added only when a getter is registered under this app's package
                    // name and returns a non-null Bundle with at least one key.
                    if (mResourceGetterCallback == null || mResourceGetterCallback.get(targetId) == null) {
                        //ignore
                    } else {
                        Bundle extras = mResourceGetterCallback.get(targetId).getExtras();
                        if (extras == null) {
                            //ignore
                        } else {
                            AlipayIoTLogger.e(TAG, "  extraData: " + extras.toString());
                            List<ResourceExtraInfo> extraInfos = buildResourceInfoExtra(extras);
                            if (extraInfos == null || extraInfos.isEmpty()) {
                                //ignore
                            } else {
                                for (int index = 0; index < extraInfos.size(); index++) {
                                    ResourceDeliverQuery.ExtraInfo deviceExtraInfo = ResourceDeliverQuery.ExtraInfo.newBuilder()
                                            .setKey(extraInfos.get(index).getKey())
                                            .setValue(extraInfos.get(index).getValue())
                                            .build();
                                    // Indices run 0, 1, 2 in order, so inserting at the index
                                    // appends; for example, two extras go in at positions 0 and 1.
                                    reqBuilder.addExtras(index, deviceExtraInfo);
                                }
                            }
                        }
                    }

                    final ResourceDeliverQuery.ResourceDeliverQueryRequest request = reqBuilder.build();

                    // A missing proxy is reported as a failed query through the normal callback
                    // path.
                    final ResDeliverQueryService rpcService = mBioManager.getRpcProxy(ResDeliverQueryService.class);
                    if (rpcService == null) {
                        AlipayIoTLogger.e(TAG, "rpc service create error");
                        callbackGetResource(timestamp, callbackCookie, false);
                        return;
                    }
                    AlipayIoTLogger.e(TAG, "  authPk: " + productKey);
                    // Only the dev environment sends a routing value from BioRpcConfig in the
                    // request headers; other environments send it empty. The product key goes in
                    // either way.
                    if ("dev".equals(BioRpcConfig.getInstance().getEnv(mContext))) {
                        String sofagroup = BioRpcConfig.getInstance().getSofaRouter(mContext);
                        AlipayIoTLogger.e(TAG, "  sofagroup: " + sofagroup);
                        mBioManager.setRequestHeaders(sofagroup, "", productKey, rpcService);
                    } else {
                        mBioManager.setRequestHeaders("", "", productKey, rpcService);
                    }

                    AlipayIoTLogger.e(TAG, "  doRequest: ");
                    ResourceDeliverQuery.ResourceDeliverQueryResponse response = rpcService.resDeliverQuery(request);
                    AlipayIoTLogger.e(TAG, "  doRequest: " + response);

                    if (response == null) {
                        callbackGetResource(timestamp, callbackCookie, false);
                        return;
                    }

                    // Any non-zero code counts as failure and leaves the groups from the previous
                    // query in place. A push listener then gets nothing, and a get callback
                    // receives false together with whatever list is still stored under its cookie.
                    if (response.getCode() != 0) {
                        callbackGetResource(timestamp, callbackCookie, false);
                        return;
                    }

                    // Verification must finish before the callback, because the callback reads the
                    // map this call rewrites.
                    processResDeliveryResponse(callbackCookie, response);

                    callbackGetResource(timestamp, callbackCookie, true);
                } catch (RpcException e) {
                    AlipayIoTLogger.e(TAG, "  rpcException: " + e.toString());
                    callbackGetResource(timestamp, callbackCookie, false);
                } catch (Throwable e) {
                    AlipayIoTLogger.e(TAG, "  resourceCommonQuery main exception ");
                    callbackGetResource(timestamp, callbackCookie, false);
                }
            }
        });
    }

    private void callbackGetResource(String timestamp, String callbackCookie, boolean result) {
        // A non-empty timestamp with an empty cookie means a push; anything else is treated as a
        // get request.
        if (!TextUtils.isEmpty(timestamp) && TextUtils.isEmpty(callbackCookie)) {
            // push get resource callback
            if(mResourceNotifyCallback.isEmpty()) {
                return;
            }

            // Push results from failed queries are dropped, so listeners hear only of successful
            // ones.
            if(!result) {
                return;
            }

            // Each listener receives the list stored under its own cookie, or null when no app id
            // matches. For example, listeners "a" and "b" with tasks only for app id "a" get a
            // list and null respectively.
            for (Map.Entry<String, ResourceDeliveryCallback> entry : mResourceNotifyCallback.entrySet()) {
                List<ResourceBaseInfo> infoList = resourceCallbackInfoMap.get(entry.getKey());
                entry.getValue().onResourceDelivery(entry.getKey(), infoList);
            }
            traceEventReport(TRACE_EVENT_RM_DATA_CALLBACK, "action",
                    "rm_put_callback", "timestamp", timestamp, "callbackCookie", callbackCookie, "result", "success");

        } else {

            // Starts empty, so a get callback never receives null: a cookie with no matching app
            // id yields an empty list.
            List<ResourceBaseInfo> infoList = new ArrayList<>();//build resource callback info
            if (resourceCallbackInfoMap.get(callbackCookie) != null) {
                infoList = resourceCallbackInfoMap.get(callbackCookie);
            }

            GetResourceCallback handle = mGetResourceHandleCallback.get(callbackCookie);
            if (handle != null) {
                handle.onGetResource(result, infoList);
            }

            // Logged even when no handle is registered, with the boolean outcome as the result.
            traceEventReport(TRACE_EVENT_RM_DATA_CALLBACK, "action",
                    "rm_get_callback", "timestamp", timestamp, "callbackCookie", callbackCookie, "result", String.valueOf(result));
        }
    }

    /**
     * Differs from resourceCommonQuery in three ways: it sends explicit resource items and
     * per-item extras, always with an empty timestamp, and it answers the get callback directly.
     * Only a missing proxy or a null response goes through callbackGetResource.
     */
    private void resourceQueryWithExtra(String callbackCookie, final List<ResourceRequestInfo> resourceRequestInfos) {
        String IoTSDKVersion = "";
        if (!TextUtils.isEmpty(APIManager.getInstance().getDeviceAPI().getIoTSDKVersion())) {
            IoTSDKVersion = APIManager.getInstance().getDeviceAPI().getIoTSDKVersion();
        } else {
            IoTSDKVersion = SystemUtils.getVersionFromPackage(mContext, "com.alipay.iot.service");
        }

        final String sdkVersion = IoTSDKVersion;
        final String productKey = APIManager.getInstance().getDeviceAPI().getProductKey();

        mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AlipayIoTLogger.i(TAG, "  sdkVersion=" + sdkVersion + ", productKey=" + productKey);
                    ResourceDeliverQuery.ResourceDeliverQueryRequest.Builder reqBuilder = ResourceDeliverQuery.ResourceDeliverQueryRequest.newBuilder();

                    reqBuilder.setOsType("android");
                    reqBuilder.setOsVersion(getBuildVersionRelease());
                    reqBuilder.setSdkVersion(sdkVersion);
                    reqBuilder.setTimestamp("");

                    // A null or empty list still sends a request, just with no resource items.
                    if (resourceRequestInfos == null || resourceRequestInfos.isEmpty()) {
                        //ignore
                    } else {
                        for (int index = 0; index < resourceRequestInfos.size(); index++) {

                            if (resourceRequestInfos.get(index) != null) {
                                // Null items add no ResInfo, and the remaining items keep their
                                // order.
                                ResourceDeliverQuery.ResInfo resInfo = ResourceDeliverQuery.ResInfo.newBuilder()
                                        .setIdentify(resourceRequestInfos.get(index).identify)
                                        .setVersion(resourceRequestInfos.get(index).version)
                                        .build();
                                // Null request items add no ResInfo; the others keep their order.
                                reqBuilder.addResInfos(resInfo);
                            }

                            // Extras from all items are pooled into one flat list on the request,
                            // with no link back to the item they came from.
                            Bundle extras = resourceRequestInfos.get(index) != null
                                    ? resourceRequestInfos.get(index).getResourceExtra() : null;
                            if (extras == null) {
                                //ignore
                            } else {
                                List<ResourceExtraInfo> extraInfos = buildResourceInfoExtra(extras);
                                if (extraInfos == null || extraInfos.isEmpty()) {
                                    //ignore
                                } else {
                                    for (int extrasIndex = 0; extrasIndex < extraInfos.size(); extrasIndex++) {
                                        ResourceDeliverQuery.ExtraInfo deviceExtraInfo = ResourceDeliverQuery.ExtraInfo.newBuilder()
                                                .setKey(extraInfos.get(extrasIndex).getKey())
                                                .setValue(extraInfos.get(extrasIndex).getValue())
                                                .build();
                                        // Extras are appended in item order.
                                        reqBuilder.addExtras(deviceExtraInfo);
                                    }
                                }
                            }
                        }
                    }

                    final ResourceDeliverQuery.ResourceDeliverQueryRequest request = reqBuilder.build();

                    final ResDeliverQueryService rpcService = mBioManager.getRpcProxy(ResDeliverQueryService.class);
                    if (rpcService == null) {
                        AlipayIoTLogger.e(TAG, "rpc service create error");
                        callbackGetResource("", callbackCookie, false);
                        return;
                    }
                    AlipayIoTLogger.e(TAG, "  authPk: " + productKey);
                    if ("dev".equals(BioRpcConfig.getInstance().getEnv(mContext))) {
                        String sofagroup = BioRpcConfig.getInstance().getSofaRouter(mContext);
                        AlipayIoTLogger.e(TAG, "  sofagroup: " + sofagroup);
                        mBioManager.setRequestHeaders(sofagroup, "", productKey, rpcService);
                    } else {
                        mBioManager.setRequestHeaders("", "", productKey, rpcService);
                    }

                    AlipayIoTLogger.e(TAG, "  doRequest: ");
                    ResourceDeliverQuery.ResourceDeliverQueryResponse response = rpcService.resDeliverQuery(request);
                    AlipayIoTLogger.e(TAG, "  doRequest: " + response);

                    if (response == null) {
                        callbackGetResource("", callbackCookie, false);
                        return;
                    }

                    // A non-zero code answers with false and an empty list, and logs an RPC
                    // failure trace instead of the callback trace.
                    if (response.getCode() != 0) {
                        mGetResourceHandleCallback.get(callbackCookie).onGetResource(false, new ArrayList<>());

                        traceEventReport(TRACE_EVENT_TYPE_SYNC_ERROR, "action",
                                "rpc_response", "timestamp", "" , "result", String.valueOf(response.getCode()));

                        return;
                    }

                    processResDeliveryResponse(callbackCookie, response);

                    AlipayIoTLogger.e(TAG, "  do callback: " + resourceCallbackInfoMap.get(callbackCookie));

                    // Same lookup as the get branch of callbackGetResource: an unmatched cookie
                    // gives an empty list, not null.
                    List<ResourceBaseInfo> infoList = new ArrayList<>();//build resource callback info
                    if (resourceCallbackInfoMap.get(callbackCookie) != null) {
                        infoList = resourceCallbackInfoMap.get(callbackCookie);
                    }

                    GetResourceCallback handle = mGetResourceHandleCallback.get(callbackCookie);
                    if (handle != null) {
                        handle.onGetResource(true, infoList);
                    }

                    traceEventReport(TRACE_EVENT_RM_DATA_CALLBACK, "action",
                            "rm_get_callback", "timestamp", "", "callbackCookie", callbackCookie, "result", "success");

                } catch (RpcException e) {
                    // Exceptions answer with false and an empty list; unlike resourceCommonQuery,
                    // no trace event is logged here.
                    AlipayIoTLogger.e(TAG, "  rpcException: " + e.toString());
                    GetResourceCallback handle = mGetResourceHandleCallback.get(callbackCookie);
                    if (handle != null) {
                        handle.onGetResource(false, new ArrayList<>());
                    }
                } catch (Throwable e) {
                    AlipayIoTLogger.e(TAG, "  resourceCommonQuery main exception ");
                    GetResourceCallback handle = mGetResourceHandleCallback.get(callbackCookie);
                    if (handle != null) {
                        handle.onGetResource(false, new ArrayList<>());
                    }

                }
            }
        });
    }

    /**
     * Writes its result into resourceCallbackInfoMap, which the caller reads right after. The
     * response traceId tags each verification trace.
     */
    private void processResDeliveryResponse(String callbackCookie, ResourceDeliverQuery.ResourceDeliverQueryResponse response) {
        AlipayIoTLogger.e(TAG, "  processResDeliveryResponse: ");
        String traceId = response.getTraceId();

        // An empty response keeps the app-id keys but empties their lists, so later callbacks see
        // empty lists rather than the previous tasks.
        if (response.getDeliverInfoCount() == 0) {
            traceEventReport(TRACE_EVENT_RM_DATA_PROCESS, "action",
                    "data", "callbackCookie", callbackCookie, "traceId", traceId, "result", "empty");
            clearDataCallbackMap("");
        } else {
            AlipayIoTLogger.i(TAG, "  processResDeliveryResponse: " + response.getDeliverInfoCount());

            Map<String, List<ResourceBaseInfo>> tempDataInfoMap = new HashMap<>();
            // Each task passes a chain of checks in order, and the first failure logs a trace
            // naming the failed field and skips only that task. The checks are: platform string
            // "1", a non-empty actuator package and version, the package accepted by
            // isPackageAvailable, the version compare below, and a present resource info.
            for (ResourceDeliverQuery.ResDeliveRpcInfo deviceRpcInfo : response.getDeliverInfoList()) {
                AlipayIoTLogger.i(TAG, "deviceRpcInfo: " + deviceRpcInfo.toString());

                String taskId = deviceRpcInfo.getTaskId();
                int taskType = deviceRpcInfo.getTaskType();

                //actuator verify -> platform、 packageName、actuator version
                ResourceDeliverQuery.ActuatorRpcInfo actuatorRpcInfo = deviceRpcInfo.getActuatorInfo();

                AlipayIoTLogger.i(TAG, "platform: " + actuatorRpcInfo.getPlatform());
                if (!isPlatformVerify(actuatorRpcInfo.getPlatform())) {
                    traceEventReport(TRACE_EVENT_RM_DATA_PROCESS, "action",
                            "dataVerify", "traceId", traceId, "callbackCookie", callbackCookie, "content", "platform", "taskId", taskId, "taskType", String.valueOf(taskType), "result", "notMatch");
                    continue;
                }

                AlipayIoTLogger.i(TAG, "packageName: " + actuatorRpcInfo.getPackageName());
                if (TextUtils.isEmpty(actuatorRpcInfo.getPackageName())) {
                    traceEventReport(TRACE_EVENT_RM_DATA_PROCESS, "action",
                            "dataVerify", "traceId", traceId, "callbackCookie", callbackCookie, "content", "actuatorPackage", "taskId", taskId, "taskType", String.valueOf(taskType), "result", "empty");
                    continue;
                }

                AlipayIoTLogger.i(TAG, "version: " + actuatorRpcInfo.getVersion());
                if (TextUtils.isEmpty(actuatorRpcInfo.getVersion())) {
                    traceEventReport(TRACE_EVENT_RM_DATA_PROCESS, "action",
                            "dataVerify", "traceId", traceId, "callbackCookie", callbackCookie, "content", "actuatorVersion", "taskId", taskId, "taskType", String.valueOf(taskType), "result", "empty");
                    continue;
                }

                boolean result = isPackageAvailable(actuatorRpcInfo.getPackageName());
                if (!result) {
                    traceEventReport(TRACE_EVENT_RM_DATA_PROCESS, "action",
                            "dataVerify", "traceId", traceId, "callbackCookie", callbackCookie, "content", "actuatorPackage", "taskId", taskId, "taskType", String.valueOf(taskType), "result", "actuatorNotMatch");
                    continue;
                }

                String currentVersionName = SystemUtils.getVersionNameFromPackage(mContext, actuatorRpcInfo.getPackageName());
                AlipayIoTLogger.i(TAG, "currentVersion: " + currentVersionName);
                // A negative result from SystemTools.versionCompare of the installed version name
                // against the required version skips the task; zero or positive passes.
                int versionCompare = SystemTools.versionCompare(currentVersionName, actuatorRpcInfo.getVersion());
                if (versionCompare < 0) {
                    //Needs to be downgraded
                    traceEventReport(TRACE_EVENT_RM_DATA_PROCESS, "action",
                            "dataVerify", "traceId", traceId, "callbackCookie", callbackCookie, "content", "actuatorVersion", "taskId", taskId, "taskType", String.valueOf(taskType), "result", "downgrade");
                    continue;
                }

                String actionAppId = actuatorRpcInfo.getAppid();
                AlipayIoTLogger.i(TAG, "actuatorAppId: " + actuatorRpcInfo.getAppid());

                ResourceDeliverQuery.ResourceRpcInfo resourceRpcInfo = deviceRpcInfo.getResInfo();
                if (resourceRpcInfo == null) {
                    traceEventReport(TRACE_EVENT_RM_DATA_PROCESS, "action",
                            "dataVerify", "traceId", traceId, "callbackCookie", callbackCookie, "content", "resourceInfo", "taskId", taskId, "taskType", String.valueOf(taskType), "result", "empty");
                    continue;
                }
                AlipayIoTLogger.i(TAG, "resourceRpcInfo: " + resourceRpcInfo.getName());

                // Each task that passes sends its own RESOURCE_CHECK report over MQTT before it is
                // grouped.
                publishResDeliveryMessageReport(ResDeliverStateReport.DeliverState.RESOURCE_CHECK, 0, 0, deviceRpcInfo.getTaskId(), "Resource check success");

                // Grouped by actuator app id, so tasks for different apps end up in separate
                // lists.
                buildDeviceResourceInfo(actionAppId, deviceRpcInfo.getTaskId(), deviceRpcInfo.getTaskType(), resourceRpcInfo, tempDataInfoMap);

                AlipayIoTLogger.i(TAG, "resourceRpcInfo: " + resourceRpcInfo.getName());

                traceEventReport(TRACE_EVENT_RM_DATA_PROCESS, "action",
                        "dataVerify", "callbackCookie", callbackCookie, "content", "finished", "taskId", taskId, "taskType", String.valueOf(taskType), "result", "success");
            }

            // The new groups replace the old ones entirely: app ids absent from this response
            // disappear, and when every task was skipped the map ends up empty.
            boolean result = buildResourceCallbackInfo(tempDataInfoMap);

            AlipayIoTLogger.i(TAG, "build callback data: " + resourceCallbackInfoMap.size());
            traceEventReport(TRACE_EVENT_RM_DATA_PROCESS, "action",
                    "dataCallbackCopy", "callbackCookie", callbackCookie, "content", "finished", "dataSize", String.valueOf(resourceCallbackInfoMap.size()), "result", result ? "success" : "failed");
        }
    }

    /**
     * putAll copies list references, not the lists themselves, so clearing the temporary map
     * afterwards leaves the stored lists intact. Returns false only if clear or putAll throws.
     */
    private boolean buildResourceCallbackInfo(Map<String, List<ResourceBaseInfo>> tempDataInfoMap) {
        try {
            resourceCallbackInfoMap.clear();
            resourceCallbackInfoMap.putAll(tempDataInfoMap);
            tempDataInfoMap.clear();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The first task for an app id creates a CopyOnWriteArrayList and stores it in the map, and
     * later tasks append to it. For example, t1 and t2 for app X, then t3 for app Y, give {X: [t1,
     * t2], Y: [t3]}.
     */
    private void buildDeviceResourceInfo(String actionAppId, String taskId, int taskType, ResourceDeliverQuery.ResourceRpcInfo resourceRpcInfo, Map<String, List<ResourceBaseInfo>> tempDataInfoMap) {
        List<ResourceBaseInfo> baseDeviceInfoList = tempDataInfoMap.get(actionAppId);

        if (baseDeviceInfoList == null) {
            baseDeviceInfoList = new CopyOnWriteArrayList<>();
        }

        // A list found in the map is never empty, because a list is stored only after its first
        // add; this branch is therefore taken only for a new list.
        if (baseDeviceInfoList.isEmpty()) {
            baseDeviceInfoList.add(createDeviceResourceInfo(taskId, taskType, resourceRpcInfo));
            tempDataInfoMap.put(actionAppId, baseDeviceInfoList);
        } else {
            baseDeviceInfoList.add(createDeviceResourceInfo(taskId, taskType, resourceRpcInfo));
        }
    }

    /**
     * An empty app id clears every stored list, and any other id clears only its own list. Either
     * way the keys stay in the map.
     */
    private void clearDataCallbackMap(String actionAppId) {
        if (TextUtils.isEmpty(actionAppId)) {
            for (Map.Entry<String, List<ResourceBaseInfo>> entry : resourceCallbackInfoMap.entrySet()) {
                if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                    entry.getValue().clear();
                }
            }
        } else {
            List<ResourceBaseInfo> baseDeviceInfoList = resourceCallbackInfoMap.get(actionAppId);
            if (baseDeviceInfoList != null && !baseDeviceInfoList.isEmpty()) {
                baseDeviceInfoList.clear();
            }
        }
    }

    /**
     * Task id and type come from the delivery item, and the rest is copied field by field from the
     * resource info: the digest signature goes to signature, ext info to extraInfo and task type
     * to operationType.
     */
    private ResourceBaseInfo createDeviceResourceInfo(String taskId, int taskType, ResourceDeliverQuery.ResourceRpcInfo resourceRpcInfo) {
        ResourceBaseInfo resourceBaseInfo = new ResourceBaseInfo();

        resourceBaseInfo.taskId = taskId;
        resourceBaseInfo.operationType = taskType;
        resourceBaseInfo.identify = resourceRpcInfo.getIdentify();
        resourceBaseInfo.name = resourceRpcInfo.getName();
        resourceBaseInfo.version = resourceRpcInfo.getVersion();
        resourceBaseInfo.type = resourceRpcInfo.getType();
        resourceBaseInfo.downloadUrl = resourceRpcInfo.getDownloadUrl();
        resourceBaseInfo.packageSize = resourceRpcInfo.getPackageSize();
        resourceBaseInfo.digest = resourceRpcInfo.getDigest();
        resourceBaseInfo.signature = resourceRpcInfo.getDigestSign();
        resourceBaseInfo.extraInfo = resourceRpcInfo.getExtInfo();

        return resourceBaseInfo;
    }

    /**
     * Prefers a non-empty device build property and otherwise falls back to the platform release
     * string.
     */
    public String getBuildVersionRelease() {
        String property = getSystemProperty("ro.alipayiot.build.version", "");
        return TextUtils.isEmpty(property) ? Build.VERSION.RELEASE : property;
    }

    /**
     * SystemProperties is reached by reflection because it is not public API. Its get is static,
     * so the class object passed as the receiver is ignored. Any failure, including a missing
     * class, yields the default.
     */
    private String getSystemProperty(String propName, String defaultValue) {
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
            return (String) getMethod.invoke(systemPropertiesClass, propName, defaultValue);
        } catch (Exception e) {
            AlipayIoTLogger.d(TAG, "get system property failed: " + e.getMessage(), e);
            return defaultValue;
        }
    }

    /**
     * Exact string match only; null or any other value fails.
     */
    private boolean isPlatformVerify(String platform) {
        return "1".equals(platform);
    }

    /**
     * Accepts exactly one fixed actuator package name, and any other name or null is treated as
     * unavailable. Nothing here checks whether the package is installed.
     */
    private boolean isPackageAvailable(String packageName) {
        if (packageName == null){
            return false;
        }
        return packageName.equals("com.alipay.zoloz.smile");
    }

    /**
     * Turns every Bundle key into a key/value pair using getString, so a value stored with another
     * type becomes null. Order follows the Bundle's key set. A null Bundle gives null and an empty
     * one gives an empty list, and callers skip both.
     */
    private List<ResourceExtraInfo> buildResourceInfoExtra(Bundle bundle) {
        List<ResourceExtraInfo> extraInfos;

        if (bundle != null) {
            Set<String> objSet = bundle.keySet();
            extraInfos = new ArrayList<>();

            for (String key : objSet) {
                String value = bundle.getString(key);

                ResourceExtraInfo info = new ResourceExtraInfo(key, value);
                extraInfos.add(info);
            }
        } else {
            extraInfos = null;
        }

        return extraInfos;
    }

    /**
     * Sends synchronously on the caller's thread with QoS 0. The arguments land in differently
     * named fields: id goes to status, status to flag and targetId to taskId; the callers shown
     * pass 0, 0.
     */
    private void publishResDeliveryMessageReport(ResDeliverStateReport.DeliverState deliverState, int id, int status, String targetId, String message) {
        MqttPublishInfoBuilder<ResDeliverStateReport.ResDeliverStateEventReport> mqttPublishInfoBuilder = new MqttPublishInfoBuilder();

        ResDeliverStateReport.ResDeliverStateEventReport data = ResDeliverStateReport.ResDeliverStateEventReport.newBuilder()
                .setDeliverState(deliverState)
                .setTaskId(targetId)
                .setStatus(id)
                .setFlag(status)
                .setMsg(message)
                .build();

        mqttPublishInfoBuilder.setPayload(data);
        mqttPublishInfoBuilder.setQos(0);

        String sofagroup = "";
        // Same env rule as the RPC headers: only dev supplies a routing value.
        if("dev".equals(BioRpcConfig.getInstance().getEnv(mContext))) {
            sofagroup = BioRpcConfig.getInstance().getSofaRouter(mContext);
        }
        MqttPublishService.getInstance().publicMessage(RES_DELIVERY_EVENT_UP_TOPIC, sofagroup, mqttPublishInfoBuilder);
    }

    /**
     * Logs once before queueing and once after the publish returns; the caller neither waits for
     * nor sees the result.
     */
    private void publishResDeliveryEventReport (final ResourceEventInfo resourceEventInfo) {
        AlipayIoTLogger.e(TAG, " publishResDeliveryEventReport -> " + resourceEventInfo.stateType);
        mCachedThreadPool.execute(new Runnable() {
            public void run()
            {
                AlipayIoTLogger.e(TAG, " publishResDeliveryEventReport start -> ");

                String sofagroup = "";
                if("dev".equals(BioRpcConfig.getInstance().getEnv(mContext))) {
                    sofagroup = BioRpcConfig.getInstance().getSofaRouter(mContext);
                }
                // Uses the publish variant that returns a result, unlike
                // publishResDeliveryMessageReport, and only logs that result.
                MqttPublishResultInfo publishResultInfo = MqttPublishService.getInstance().publicMessageWithResult(RES_DELIVERY_EVENT_UP_TOPIC, sofagroup, buildResEventReportInfo(resourceEventInfo));

                AlipayIoTLogger.e(TAG, " publishResDeliveryEventReport -> " + publishResultInfo.toString());

            }
        });
    }

    /**
     * Maps each SDK event state to a delivery state; for example, RES_VERIFIED becomes CHECKED,
     * and any state not listed stays UNKNOWN. Task id, status, flag and message pass through
     * unchanged.
     */
    private MqttPublishInfoBuilder<ResDeliverStateReport.ResDeliverStateEventReport> buildResEventReportInfo(ResourceEventInfo resourceEventInfo) {
        MqttPublishInfoBuilder<ResDeliverStateReport.ResDeliverStateEventReport> mqttPublishInfoBuilder = new MqttPublishInfoBuilder();

        ResDeliverStateReport.DeliverState stateType = ResDeliverStateReport.DeliverState.UNKNOWN;

        switch (resourceEventInfo.stateType) {
            case RES_PREPARE:
                stateType = ResDeliverStateReport.DeliverState.TOUCH_ACTUATOR;
                break;
            case RES_DOWNLOADING:
                stateType = ResDeliverStateReport.DeliverState.DOWNLOADING;
                break;
            case RES_DOWNLOADED:
                stateType = ResDeliverStateReport.DeliverState.DOWNLOADED;
                break;
            case RES_VERIFYING:
                stateType = ResDeliverStateReport.DeliverState.CHECKING;
                break;
            case RES_VERIFIED:
                stateType = ResDeliverStateReport.DeliverState.CHECKED;
                break;
            case RES_INSTALLING:
                stateType = ResDeliverStateReport.DeliverState.INSTALLING;
                break;
            case RES_INSTALLED:
                stateType = ResDeliverStateReport.DeliverState.INSTALLED;
                break;
            default:
                break;
        }

        ResDeliverStateReport.ResDeliverStateEventReport data = ResDeliverStateReport.ResDeliverStateEventReport.newBuilder()
                .setDeliverState(stateType)
                .setTaskId(resourceEventInfo.taskId)
                .setStatus(resourceEventInfo.status)
                .setFlag(resourceEventInfo.flag)
                .setMsg(resourceEventInfo.message)
                .build();

        mqttPublishInfoBuilder.setPayload(data);
        mqttPublishInfoBuilder.setQos(0);

        AlipayIoTLogger.e(TAG, " buildResEventReportInfo -> " + stateType.toString());
        return mqttPublishInfoBuilder;
    }

    /**
     * content is a flat list of key, value, key, value; an empty or odd-length list drops the
     * event after logging it. For example, ("action","on_push","traceId","t1") gives the pairs
     * action=on_push and traceId=t1, and sessionId is appended for three pairs in total.
     */
    private void traceEventReport(String event, String... content) {
        AlipayIoTLogger.d(TAG, "eventType:" + event + ", pairs:" + Arrays.toString(content));

        if (content.length <= 0) {
            return;
        }
        if(content.length % 2 != 0) {
            return;
        }

        try {
            List<Pair> pairList = new ArrayList<>();

            for (int index = 0; index < content.length; index += 2) {
                Pair pair = new Pair();
                pair.key = content[index];
                // java.util.Objects exists only from KITKAT, so on older levels the value is left
                // unset. On newer levels a null value becomes an empty string.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    pair.value = Objects.toString(content[index + 1], "");
                }

                pairList.add(pair);
            }

            Pair sessionIdPair = new Pair();
            sessionIdPair.key = "sessionId";
            sessionIdPair.value = getUUID();
            pairList.add(sessionIdPair);

            // Report failures are swallowed, so tracing never interrupts the caller's flow.
            APIManager.getInstance().getCollectionAPI().report(RESOURCE_REPORT_TYPE, event, pairList.toArray(new Pair[0]));
        } catch (Exception exception) {
            //ignore exception
        }
    }

    /**
     * Hashes a random UUID joined with the current time in milliseconds, giving a fresh hex id on
     * each call.
     */
    private static String generateUUID() {
        return getMD5String(UUID.randomUUID().toString() + System.currentTimeMillis());
    }

    /**
     * Hashes with SHA-1 over the platform default charset and prints each of the 20 digest bytes
     * as two lowercase hex digits, 40 characters in all. Formatter treats a negative byte as
     * unsigned, so -1 prints as ff. If SHA-1 is unavailable, it logs and returns an empty string.
     */
    private static final String getMD5String(String data)
    {
        Formatter f = new Formatter();
        try {
            byte bs[] = MessageDigest.getInstance("SHA-1").digest(data.getBytes());
            byte[] digestBytes = bs;
            int length = bs.length;

            for(int i = 0; i < length; ++i) {
                byte b = digestBytes[i];
                f.format("%02x", b);
            }
        } catch (NoSuchAlgorithmException e) {
            AlipayIoTLogger.e("Lite_Resource", e.toString());
        }

        return f.toString();
    }

    /**
     * Called on every push, so each push starts a new trace session.
     */
    private void refreshUUID() {
        mRandomID = generateUUID();
    }

    /**
     * Creates the id on first use, and it then stays the same until the next push.
     */
    private String getUUID() {
        if(TextUtils.isEmpty(mRandomID)) {
            refreshUUID();
        }
        return mRandomID;
    }
}
