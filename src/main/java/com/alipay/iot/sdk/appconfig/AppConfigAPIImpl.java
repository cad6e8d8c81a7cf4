/*
 * Fetches app configuration over an IPC channel and routes pushed configuration updates to
 * per-target callbacks. initialize subscribes a listener to the "rpcAppConfigUpdate" topic.
 * getAppConfig sends the request and stores the caller's callback by target id in a map that the
 * listener reads. When an update arrives, the listener finds the entry for its target id and calls
 * onValueUpdate or onValueFailed. reportAppConfigStatus sends a status event, and finallize clears
 * the map and unsubscribes.
 */
package com.alipay.iot.sdk.appconfig;

import android.content.Context;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.ipc.IpcSubscribeCallback;
import com.alipay.iot.service.proto.AppConfigParam;
import com.google.protobuf.GeneratedMessageV3;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class AppConfigAPIImpl implements AppConfigAPI {
    /**
     * Timeout argument passed to both NanoIpcCallWithPb calls.
     */
    private static final int NANO_IPC_CALL_TIMEOUT = 500;

    private class AppConfigInfo{
        String targetId;
        String targetVersion;
        AppConfigValueCallback callbackHandler;
        public AppConfigInfo(String id, String ver, AppConfigValueCallback callback){
            targetId = id;
            targetVersion = ver;
            callbackHandler = callback;
        }
    }
    /**
     * Keyed by target id, so a second getAppConfig for the same id replaces the first callback and
     * only the latest one receives updates.
     */
    private Map<String, AppConfigInfo> mCallbackHandlerMap = new HashMap<String, AppConfigInfo>();

    private IpcSubscribeCallback mAppConfigValueUpdateCallback = new IpcSubscribeCallback() {
        @Override
        public void onRecvSubscribeIpcMsg(String topic, GeneratedMessageV3 rspMsg) {
            // The cast relies on the topic payload being AppConfigInfo, the class given to
            // SubscribeIpcMsg in initialize.
            AppConfigParam.AppConfigInfo config = (AppConfigParam.AppConfigInfo)rspMsg;
            AppConfigInfo configInfo = mCallbackHandlerMap.get(config.getTargetId());
            // An update for a target id that was never requested through getAppConfig, or whose
            // callback is null, is dropped without notice.
            if(configInfo != null && configInfo.callbackHandler != null){
                // Any error code other than exactly "SUCCESS", including an empty one, is reported
                // as a failure together with its message.
                if(!"SUCCESS".equals(config.getErrorCode())){
                    configInfo.callbackHandler.onValueFailed(config.getErrorCode(), config.getErrorMsg());
                } else {
                    configInfo.callbackHandler.onValueUpdate(configInfo.targetId, config.getConfigInfo());
                }
            }
        }
    };

    @Override
    public int getAppConfig(String targetId, String targetVersion, String configKey, AppConfigValueCallback callbackHandler) {
        // A null targetId or targetVersion throws NullPointerException here instead of returning
        // -1.
        if(targetId.isEmpty()){
            return -1;
        }
        if(targetVersion.isEmpty()){
            return -1;
        }
        String deviceId = APIManager.getInstance().getDeviceAPI().getDeviceId();
        // Requires device status exactly 1 and a non-null device id; otherwise it returns -1
        // without any IPC call.
        if(APIManager.getInstance().getDeviceAPI().getDeviceStatus() != 1 || deviceId == null)
            return -1;

        try{
            AppConfigParam.GetAppConfigParamReq req =  AppConfigParam.GetAppConfigParamReq.newBuilder()
                    .setTargetId(targetId)
                    .setTargetVersion(targetVersion)
                    .setConfigKey(configKey != null ? configKey : "")
                    .build();
            AppConfigParam.GetAppConfigParamResp resp = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcGetAppConfig", req, AppConfigParam.GetAppConfigParamResp.class, NANO_IPC_CALL_TIMEOUT);
            // put the callback into callback handler map
            AppConfigInfo configInfo = new AppConfigInfo(targetId, targetVersion, callbackHandler);
            // The callback is stored only if the IPC call returned without throwing, but it is
            // stored even when the response is null.
            mCallbackHandlerMap.put(targetId, configInfo);
            if(resp != null) {
                // The service's result code is returned unchanged; -1 also covers a null response
                // and every caught exception.
                return resp.getResult();
            }
        }catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int reportAppConfigStatus(ConfigEventType eventType, String targetId, String targetVersion, String configKey, String configValue, String message) {
        if(targetId.isEmpty()){
            return -1;
        }
        if(targetVersion.isEmpty()){
            return -1;
        }
        String deviceId = APIManager.getInstance().getDeviceAPI().getDeviceId();
        if(APIManager.getInstance().getDeviceAPI().getDeviceStatus() != 1 || deviceId == null)
            return -1;
        try {

            // The mapping uses the enum ordinal, so the declaration order of ConfigEventType must
            // match the proto numbering. For an unknown number, forNumber returns null, the
            // builder then throws, and the catch returns -1.
            AppConfigParam.ConfigEventType type = AppConfigParam.ConfigEventType.forNumber(eventType.ordinal());
            AppConfigParam.SendConfigStatusReq req =  AppConfigParam.SendConfigStatusReq.newBuilder()
                                                .setEventTye(type)
                                                .setTargetId(targetId)
                                                .setTargetVersion(targetVersion)
                                                .setKeyName(configKey)
                                                .setConfigContent(configValue)
                                                .setMessage(message)
                                                .build();
            // The reply is parsed as GetAppConfigParamResp and only its result field is used.
            AppConfigParam.GetAppConfigParamResp resp = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcSendConfigStatus", req, AppConfigParam.GetAppConfigParamResp.class, NANO_IPC_CALL_TIMEOUT);
            if(resp != null) {
                return resp.getResult();
            }
        }catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void initialize(Context context, String isvId) {
        // subscribe app config update topic
        APIManager.getInstance().getIpcClientAPI().SubscribeIpcMsg(
                "rpcAppConfigUpdate",
                mAppConfigValueUpdateCallback,
                AppConfigParam.AppConfigInfo.class);

    }

    @Override
    public void finallize() {
        // After clearing, late updates find no entry and are ignored.
        mCallbackHandlerMap.clear();

        APIManager.getInstance().getIpcClientAPI().UnsubscribeIpcMsg("rpcAppConfigUpdate");
    }
}
