/*
 * Bridges app code to the IoT SDK, both for reporting mini-app run states and for passing app
 * update notices to registered callbacks. The route depends on the SDK version the device reports.
 * From 2.7.1 on, calls go to the app distribution API. Below 2.7.1, the adapter builds protobuf
 * requests and sends them over nano IPC, but only when the device status is 1 and a device id
 * exists. Callbacks are kept in a map keyed by target id, which feeds both the update relay and
 * registerReconnect; initialize sets up the legacy update subscription, and finallize drops it
 * along with every stored callback.
 */
package com.alipay.iot.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.iot.api.pojo.TinyAppInfo;
import com.alipay.iot.api.pojo.TinyAppInfoPro;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.app.TinyAppAPI;
import com.alipay.iot.sdk.app.TinyAppHandleCallback;
import com.alipay.iot.sdk.ipc.IpcSubscribeCallback;
import com.alipay.iot.sdk.utils.AlipayIoTLogger;
import com.alipay.iot.service.proto.TinyApp;
import com.alipay.iot.util.SystemTools;
import com.google.protobuf.GeneratedMessageV3;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TinyAPIAdapter {
    private static final String TAG = "TinyAPIAdapter";
    /**
     * Timeout passed to every NanoIpcCallWithPb call in this class.
     */
    private static final int NANO_IPC_CALL_TIMEOUT = 500;
    /**
     * Holds one callback per target id; registering again with the same id replaces the earlier
     * callback.
     */
    private Map<String, TinyAppHandleCallback> mTinyAppHandleMap = new HashMap<>();
    private static TinyAPIAdapter tinyApiAdapter = null;

    /**
     * Creates the single shared adapter lazily on the first call.
     */
    public static TinyAPIAdapter getInstance() {
        if (tinyApiAdapter == null) {
            tinyApiAdapter = new TinyAPIAdapter();
        }
        return tinyApiAdapter;
    }

    /**
     * Returns -1 for an empty target id, a missing appId or state type, an unknown SDK version, an
     * offline device, or any failure in the legacy call. Otherwise it returns the SDK result or
     * the IPC response result. A null targetId throws NullPointerException from isEmpty.
     */
    public int reportTinyAppRunState(String targetId, TinyAppAPI.TinyAppInfo tinyAppInfo) {
        if(targetId.isEmpty()){
            return -1;
        }
        if (TextUtils.isEmpty(tinyAppInfo.appId)) {
            return -1;
        }

        if(tinyAppInfo.stateType == null){
            return -1;
        }

        // The version string picks the route; an empty or null value ends the report with -1.
        String version = APIManager.getInstance().getDeviceAPI().getIoTSDKVersion();
        if (TextUtils.isEmpty(version)) {
            return -1;
        }

        // From 2.7.1 on, a converted TinyAppInfo goes to the app distribution API, and that API's
        // result is returned unchanged.
        if (SystemTools.versionCompare(version, "2.7.1") >= 0) {
            return APIManager.getInstance().getAppDistributionAPI().reportTinyAppRunState(targetId, convertToPracelInfo(tinyAppInfo));
        } else {
            String deviceId = APIManager.getInstance().getDeviceAPI().getDeviceId();
            // device status 1: device is online
            if (APIManager.getInstance().getDeviceAPI().getDeviceStatus() == 1 && deviceId != null) {
                try {
                    // The proto run state is chosen by the enum ordinal, so the order of the state
                    // constants in TinyAppAPI must match the proto numbering.
                    TinyApp.RunState runStateType = TinyApp.RunState.forNumber((tinyAppInfo.stateType).ordinal());
                    // A null version or message is sent as an empty string, because protobuf
                    // builders reject null values.
                    TinyApp.TinyAppRunStateReportReq tinyAppRunStateReportReq = TinyApp.TinyAppRunStateReportReq.newBuilder()
                            .setTargetId(targetId)
                            .setAppId(tinyAppInfo.appId)
                            .setRunState(runStateType)
                            .setStatus(tinyAppInfo.status)
                            .setVersion(tinyAppInfo.version != null ? tinyAppInfo.version : "")
                            .setMsg(tinyAppInfo.message != null ? tinyAppInfo.message : "")
                            .build();
                    TinyApp.TinyAppRsp tinyAppRsp = APIManager.getInstance().getIpcClientAPI().
                            NanoIpcCallWithPb("rpcTinyAppRunState",
                                    tinyAppRunStateReportReq,
                                    TinyApp.TinyAppRsp.class, NANO_IPC_CALL_TIMEOUT);
                    // A null response falls through to the final -1, as does every caught
                    // exception.
                    if (tinyAppRsp != null) {
                        return tinyAppRsp.getResult();
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            return -1;
        }
    }

    /**
     * Applies the same checks as the basic report, but the full record with startReason and flag
     * is sent only from SDK 3.3.0 on.
     */
    public int reportTinyAppRunState(String targetId, TinyAppAPI.TinyAppInfoPro tinyAppInfoPro) {
        if (targetId.isEmpty()) {
            return -1;
        }
        if (TextUtils.isEmpty(tinyAppInfoPro.appId)) {
            return -1;
        }

        if (tinyAppInfoPro.stateType == null) {
            return -1;
        }

        String version = APIManager.getInstance().getDeviceAPI().getIoTSDKVersion();
        if (TextUtils.isEmpty(version)) {
            return -1;
        }

        if (SystemTools.versionCompare(version, "3.3.0") >= 0) {
            return APIManager.getInstance().getAppDistributionAPI().reportTinyAppRunState(targetId, convertToPracelInfo(tinyAppInfoPro));
        } else {
            // downgrade to the basic run state report
            return reportTinyAppRunState(targetId, convertDowngradeInfo(tinyAppInfoPro));
        }
    }

    private TinyAppInfo convertToPracelInfo(TinyAppAPI.TinyAppInfo tinyAppInfo) {
        TinyAppInfo info = new TinyAppInfo();
        info.appId = tinyAppInfo.appId;
        info.version = tinyAppInfo.version;
        // Only START and STOP are mapped. The caller has already checked stateType for null, so
        // the switch on the enum cannot hit a null.
        switch (tinyAppInfo.stateType) {
            case START:
                info.stateType = TinyAppInfo.RunStateType.START;
                break;
            case STOP:
                info.stateType = TinyAppInfo.RunStateType.STOP;
                break;
        }
        info.message = tinyAppInfo.message;
        info.status = tinyAppInfo.status;
        return info;
    }

    private TinyAppInfoPro convertToPracelInfo(TinyAppAPI.TinyAppInfoPro tinyAppInfoPro) {
        TinyAppInfoPro info = new TinyAppInfoPro();
        info.appId = tinyAppInfoPro.appId;
        info.version = tinyAppInfoPro.version;
        switch (tinyAppInfoPro.stateType) {
            case START:
                info.stateType = TinyAppInfoPro.RunStateType.START;
                break;
            case STOP:
                info.stateType = TinyAppInfoPro.RunStateType.STOP;
                break;
        }
        info.message = tinyAppInfoPro.message;
        info.status = tinyAppInfoPro.status;
        info.startReason = tinyAppInfoPro.startReason;
        info.flag = tinyAppInfoPro.flag;
        return info;
    }

    /**
     * Copies the five fields that the basic report uses.
     */
    private TinyAppAPI.TinyAppInfo convertDowngradeInfo(TinyAppAPI.TinyAppInfoPro tinyAppInfoPro) {
        TinyAppAPI.TinyAppInfo tinyAppInfo = new TinyAppAPI.TinyAppInfo();
        tinyAppInfo.stateType = tinyAppInfoPro.stateType;
        tinyAppInfo.status = tinyAppInfoPro.status;
        tinyAppInfo.appId = tinyAppInfoPro.appId;
        tinyAppInfo.version = tinyAppInfoPro.version;
        tinyAppInfo.message = tinyAppInfoPro.message;
        return tinyAppInfo;
    }

    /**
     * Returns -1 for an empty target id, an unknown SDK version, an offline device, or a failed
     * legacy call.
     */
    public int registerTinyAppHandleCallback(final String targetId, TinyAppHandleCallback callback) {
        if(targetId.isEmpty()){
            return -1;
        }
        String version = APIManager.getInstance().getDeviceAPI().getIoTSDKVersion();
        if (TextUtils.isEmpty(version)) {
            return -1;
        }

        if (SystemTools.versionCompare(version, "2.7.1") >= 0) {
            // On this path the callback is stored before the SDK call and kept whatever result the
            // SDK returns.
            mTinyAppHandleMap.put(targetId, callback);
            return APIManager.getInstance()
                    .getAppDistributionAPI().registerTinyAppHandleCallback(targetId, new com.alipay.iot.sdk.appdistribution.TinyAppHandleCallback() {
                        @Override
                        public void onTinyAppUpdated(List<TinyAppInfo> tinyAppInfos) {
                            // Converts each SDK record into the app-facing type without stateType.
                            // The list is then passed only to the callback currently stored for
                            // this target id, so removing that entry stops delivery even if the
                            // SDK keeps calling.
                            if (null != tinyAppInfos && !mTinyAppHandleMap.isEmpty()) {
                                List<TinyAppAPI.TinyAppInfo> commonTinyAppInfoList = new ArrayList<>();

                                for (TinyAppInfo tinyAppInfo : tinyAppInfos) {
                                    TinyAppAPI.TinyAppInfo tinyAppItem = new TinyAppAPI.TinyAppInfo();
                                    tinyAppItem.appId = tinyAppInfo.appId;
                                    tinyAppItem.version = tinyAppInfo.version;
                                    tinyAppItem.message = tinyAppInfo.message;
                                    tinyAppItem.status = tinyAppInfo.status;
                                    commonTinyAppInfoList.add(tinyAppItem);
                                }
                                if (mTinyAppHandleMap.get(targetId) != null) {
                                    mTinyAppHandleMap.get(targetId).onTinyAppUpdated(commonTinyAppInfoList);
                                }
                            }
                        }
                    });
        } else {
            String deviceId = APIManager.getInstance().getDeviceAPI().getDeviceId();
            // Status 1 means online, as noted in the report method; any other status, or a null
            // device id, returns -1 without making a call.
            if (APIManager.getInstance().getDeviceAPI().getDeviceStatus() == 1 && deviceId != null) {
                try {
                    TinyApp.TinyAppHandlerRegisterReq tinyAppHandlerRegisterReq = TinyApp.TinyAppHandlerRegisterReq.newBuilder()
                            .setTargetId(targetId).build();
                    TinyApp.TinyAppRsp tinyAppRsp = APIManager.getInstance().getIpcClientAPI().
                            NanoIpcCallWithPb("rpcRegisterTinyHandler",
                                    tinyAppHandlerRegisterReq,
                                    TinyApp.TinyAppRsp.class, NANO_IPC_CALL_TIMEOUT);
                    if (tinyAppRsp != null) {
                        int ret = tinyAppRsp.getResult();
                        // On the legacy path the callback is stored only when the remote side
                        // answers 0.
                        if (ret == 0) {
                            mTinyAppHandleMap.put(targetId, callback);
                        }
                        return ret;
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            return -1;
        }
    }

    /**
     * Mirrors registration. From 2.7.1 on, the local callback is removed before the SDK call,
     * whatever the SDK returns. Below 2.7.1, it is removed only after the remote side answers 0,
     * and -1 comes back under the same conditions as in registration.
     */
    public int unregisterTinyAppHandle(String targetId){
        if(targetId.isEmpty()){
            return -1;
        }

        String version = APIManager.getInstance().getDeviceAPI().getIoTSDKVersion();
        if (TextUtils.isEmpty(version)) {
            return -1;
        }

        if (SystemTools.versionCompare(version, "2.7.1") >= 0) {
            mTinyAppHandleMap.remove(targetId);
            return APIManager.getInstance().getAppDistributionAPI().unregisterTinyAppHandle(targetId);
        } else {
            String deviceId = APIManager.getInstance().getDeviceAPI().getDeviceId();
            if (APIManager.getInstance().getDeviceAPI().getDeviceStatus() == 1 && deviceId != null) {
                try {
                    TinyApp.TinyAppHandlerUnRegisterReq tinyAppHandlerUnRegisterReq = TinyApp.TinyAppHandlerUnRegisterReq.newBuilder()
                            .setTargetId(targetId).build();
                    TinyApp.TinyAppRsp tinyAppRsp = APIManager.getInstance().getIpcClientAPI().
                            NanoIpcCallWithPb("rpcUnRegisterTinyHandler",
                                    tinyAppHandlerUnRegisterReq,
                                    TinyApp.TinyAppRsp.class, NANO_IPC_CALL_TIMEOUT);
                    if (tinyAppRsp != null) {
                        int ret = tinyAppRsp.getResult();
                        if (ret == 0) {
                            if(mTinyAppHandleMap.containsKey(targetId)){
                                mTinyAppHandleMap.remove(targetId);
                            }
                        }
                        return ret;
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            return -1;
        }
    }
    /**
     * Subscribes the update relay to rpcTinyAppUpdate pushes with TinyAppList as the payload type.
     * This subscription is how updates reach callbacks that were registered over the legacy IPC
     * path.
     */
    public void initialize(Context context, String isvId){
        APIManager.getInstance().getIpcClientAPI().SubscribeIpcMsg("rpcTinyAppUpdate",
                mTinyAppUpdateCallback, TinyApp.TinyAppList.class);
    }

    /**
     * Unsubscribes and forgets every callback, so a later registerReconnect has nothing to
     * re-register.
     */
    public void finallize(){
        APIManager.getInstance().getIpcClientAPI().UnsubscribeIpcMsg("rpcTinyAppUpdate");
        mTinyAppHandleMap.clear();
    }

    /**
     * Every stored callback receives every pushed list, whatever target id it was registered
     * under.
     */
    private IpcSubscribeCallback mTinyAppUpdateCallback = new IpcSubscribeCallback() {
        @Override
        public void onRecvSubscribeIpcMsg(String s, GeneratedMessageV3 generatedMessageV3) {
            // The cast holds because initialize subscribed with TinyAppList.class as the message
            // type.
            TinyApp.TinyAppList tinyAppList = (TinyApp.TinyAppList)generatedMessageV3;
            if(tinyAppList.getTinyAppInfosList() != null){
                Set<Map.Entry<String, TinyAppHandleCallback>> entrys = mTinyAppHandleMap.entrySet();
                Iterator iterator = entrys.iterator();
                while (iterator.hasNext()){
                    Map.Entry<String, TinyAppHandleCallback> entry = (Map.Entry<String, TinyAppHandleCallback>)iterator.next();
                    TinyAppHandleCallback callback = entry.getValue();
                    // The list is rebuilt for each callback, so each one gets its own copy and
                    // changes made by one callback don't reach the others.
                    List<TinyAppAPI.TinyAppInfo> tinyAppInfos = createTinyAppInfos(tinyAppList);
                    callback.onTinyAppUpdated(tinyAppInfos);
                }
            }
        }
    };

    /**
     * Takes only appId and version from each proto entry and sets message to an empty string;
     * status and stateType are not set.
     */
    private List<TinyAppAPI.TinyAppInfo> createTinyAppInfos(TinyApp.TinyAppList tinyAppList) {
        List<TinyAppAPI.TinyAppInfo> tinyAppInfos = new ArrayList<>();
        for (TinyApp.TinyAppInfo tinyApp : tinyAppList.getTinyAppInfosList()) {
            TinyAppAPI.TinyAppInfo tinyAppInfo = new TinyAppAPI.TinyAppInfo();
            tinyAppInfo.appId = tinyApp.getAppId();
            tinyAppInfo.version = tinyApp.getVersion();
            tinyAppInfo.message = "";
            tinyAppInfos.add(tinyAppInfo);
        }
        return tinyAppInfos;
    }

    /**
     * Runs registration again for each stored target id with its callback. Re-registering an
     * existing key only replaces the map value, so the HashMap iteration is not disturbed by the
     * puts inside registerTinyAppHandleCallback.
     */
    public void registerReconnect() {
        if(!mTinyAppHandleMap.isEmpty()) {
            AlipayIoTLogger.d(TAG, "registerReconnect");
            for(Map.Entry<String, TinyAppHandleCallback> entry:mTinyAppHandleMap.entrySet()){
                registerTinyAppHandleCallback(entry.getKey(), entry.getValue());
            }
        }
    }
}
