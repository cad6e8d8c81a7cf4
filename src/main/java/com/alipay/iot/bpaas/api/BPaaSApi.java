/*
 * A process-wide singleton that forwards service start, stop, component invoke and IPC-listener
 * calls to one IBPaaSApi implementation, which the first successful init creates. init must run
 * first: before that, start, stop and invoke report failure code E69009 through the callback, and
 * listener calls do nothing. When start or stop gets Map params, a non-empty "type" entry sends
 * the call to a ComponentFactory component instead of the implementation. init also hands the
 * implementation to SubscriberManager, which serves subscribe and unsubscribe.
 */
package com.alipay.iot.bpaas.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.iot.bpaas.api.app.AppInfo;
import com.alipay.iot.bpaas.api.component.BpaasComponent;
import com.alipay.iot.bpaas.api.component.ComponentFactory;
import com.alipay.iot.bpaas.api.ipc.IpcListener;
import com.alipay.iot.bpaas.api.log.Log;
import com.alipay.iot.bpaas.api.log.Logger;
import com.alipay.iot.bpaas.api.manager.SubscriberManager;
import com.alipay.iot.bpaas.api.remote.RemoteViewAPI;
import com.alipay.iot.bpaas.api.remote.RemoteViewAPIImpl;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;
import com.alipay.iot.bpaas.api.service.EventCallback;
import com.alipay.iot.bpaas.api.service.IBPaaSApi;
import com.alipay.iot.bpaas.api.service.impl.BPaaSApiImpl;
import com.alipay.iot.bpaas.api.utils.BPaaSUtils;

import java.util.Map;

public class BPaaSApi {
    public static final String TAG = BPaaSApi.class.getSimpleName();
    public static final String KEY_COMPONENT_ID = "componentId";

    public static final String KEY_EXT_TYPE = "type";
    public static final String KEY_EXT_APP_ID = "appId";
    public static final String KEY_EXT_APP_PACKAGE_NAME = "packageName";
    public static final String KEY_EXT_APP_VERSION = "version";

    public static final String KEY_EXT_BOOTH_ROOT_VIEW = "bootRootView";
    public static final String KEY_EXT_BOOTH_TOKEN = "boothToken";

    /**
     * 组件类型为booth
     */
    public static final String TYPE_COMPONENT_BOOTH_VALUE = "booth";

    /**
     * 组件类型为AdContent
     */
    public static final String TYPE_COMPONENT_AD_CONTENT_VALUE = "AdContent";

    public static final String KEY_BPAAS_EXTINFO = "__bpaas_extInfo";
    /**
     * key of timeout, value is read as long
     */
    @Deprecated
    public static final String KEY_EXT_TIME_OUT = "timeout";

    /**
     * key of IPC timeout, value can be String, Integer or Long
     */
    public static final String KEY_BPAAS_IPC_TIME_OUT = "__bpaas_ipc_timeout__";
    /**
     * Default init timeout of 120000. It is also used when the IPC timeout value has an
     * unsupported type or fails to parse.
     */
    public static final long INIT_TIMEOUT_DEFAULT = 120 * 1000;

    public static final String KEY_SESSION_ID = "bpaasSessionId";

    public static final String KEY_EXT_TPL_APPID = "ext_tpl_app_id";

    public static final String KEY_EXT_TPL_APPVERSION = "ext_tpl_app_version";

    public static final String KEY_EXT_TPL_DISPLAYMODE = "ext_tpl_display_mode";

    public static final String KEY_DISPLAY_HEIGHT = "displayHeight";
    public static final String KEY_DISPLAY_WIDTH = "displayWidth";

    public static final String KEY_BPAAS_MONITOR_ID = "bPaaSMonitorId";

    public static final String KEY_EXECUTOR = "bpaasExecutor";

    public static final String KEY_IS_HIGH_FREQUENCY_ON_EVENT = "bpaasHighFrequencyOnEvent";

    public static final String KEY_IS_HIGH_FREQUENCY_ON_EVENT_SAMPLING_RATE = "bpaasHighFrequencyOnEventSamplingRate";

    public static final String KEY_DISABLE_EVENT = "bpaasDisableEvent";

    public static final String KEY_DISPLAY_X = "displayX";

    public static final String KEY_DISPLAY_Y = "displayY";

    public static final String KEY_IS_INNER_INVOKE = "bpaasInnerInvoke";

    public static final String KEY_START_TIMESTAMP = "bpaasStartTimestamp";

    /**
     * Application context saved by init; the Map start overload reads its package name.
     */
    private Context mAppContext;
    /**
     * Null until the first valid init, and reused by every later init; each forwarding method
     * checks it for null.
     */
    private IBPaaSApi mBPaaSApi;

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile BPaaSApi sInstance = null;

    private BPaaSApi() {
    }

    public static BPaaSApi getInstance() {
        if (sInstance == null) {
            synchronized (BPaaSApi.class) {
                if (sInstance == null) {
                    sInstance = new BPaaSApi();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context, String appId, String appVersion, Bundle extInfo, BPaaSInitCallback callback){
        Log.i(TAG, "init appId=" + appId + ",appVersion=" + appVersion + ",extInfo=" + extInfo);
        // Only context and appId are checked; appVersion may be null, and the three-argument
        // overload always passes null.
        if (context == null || TextUtils.isEmpty(appId)){
            Log.e(TAG, "context appId and appVersion can not be null!!");
            if (callback != null){
                callback.onFail("E69003");
            }
            return;
        }
        mAppContext = context.getApplicationContext();
        if (extInfo == null){
            // Without a caller bundle a fresh one is made; a caller's bundle is changed in place
            // by the puts below.
            extInfo = new Bundle();
        }
        // appId and version always overwrite existing entries, while the package name is filled in
        // only when the caller left it out.
        extInfo.putString(KEY_EXT_APP_ID, appId);
        if (!extInfo.containsKey(KEY_EXT_APP_PACKAGE_NAME)){
            extInfo.putString(KEY_EXT_APP_PACKAGE_NAME, context.getPackageName());
        }
        extInfo.putString(KEY_EXT_APP_VERSION, appVersion);
        // The implementation is built only once, with the context given to that first call; later
        // inits send their new arguments to the same instance.
        if (mBPaaSApi == null){
            synchronized (this){
                if (mBPaaSApi == null){
                     mBPaaSApi = new BPaaSApiImpl(context);
                }
            }
        }

        // 设置IPCS timeout
        long timeout = INIT_TIMEOUT_DEFAULT;
        // The IPC key takes precedence over the deprecated key. For example, "5000" or Integer
        // 5000 gives 5000, while "abc" throws NumberFormatException, which is caught and logged,
        // and timeout stays 120000. A Double or any other type also leaves 120000.
        if (extInfo.containsKey(KEY_BPAAS_IPC_TIME_OUT)) {
            try {
                Object timeoutObj = extInfo.get(KEY_BPAAS_IPC_TIME_OUT);
                if (timeoutObj instanceof String) {
                    timeout = Long.parseLong((String) timeoutObj);
                } else if (timeoutObj instanceof Integer) {
                    timeout = (Integer) timeoutObj;
                } else if (timeoutObj instanceof Long) {
                    timeout = (Long) timeoutObj;
                }
            } catch (Exception e) {
                Log.e(TAG, e);
            }
            Log.i(TAG, "custom timeout " + timeout);
        } else {
            // 兼容已废弃的timeout参数
            timeout = extInfo.getLong(KEY_EXT_TIME_OUT, INIT_TIMEOUT_DEFAULT);
        }

        // AppInfo takes the package name from the context, even when extInfo carries a
        // caller-supplied one.
        AppInfo app = new AppInfo(appId,context.getPackageName(), appVersion, extInfo);
        mBPaaSApi.init(appId, app, extInfo, timeout, callback);
        // Re-sent on every init so that subscriptions reach the current implementation.
        SubscriberManager.getInstance().setBPaaSApi(mBPaaSApi);
    }

    public void init(Context context, String appId, Bundle extInfo, BPaaSInitCallback callback){
        init(context, appId, null, extInfo, callback);
    }

    public static void setLogger(Logger logger) {
        BPaaSApiImpl.setLogger(logger);
    }

    /**
     * Returns the implementation's result, or "" when init has not run.
     */
    public String startBPaaSService(String appId, String serviceCode, Bundle params, BPaaSCallback callback){
        if(mBPaaSApi != null){
            return mBPaaSApi.startService(appId, serviceCode, params, callback);
        }else {
            Log.e(TAG, "should init first!!");
            if (callback != null){
                BPaaSResponse response = new BPaaSResponse(BPaaSResponse.RESULT_CODE_FAIL,"E69009",null,null);
                callback.onResponse(response);
            }
        }
        return "";
    }

    public String startBPaaSService(String appId, String serviceCode, Map<String,Object> params, BPaaSCallback callback){
        Log.i(TAG, "[startService] appId=" + appId + ",serviceCode=" + serviceCode + ",params=" + params + ",callback=" + callback);
        if(mBPaaSApi != null){
            String type = "";
            if(params != null){
                type = (String) params.get(KEY_EXT_TYPE);
                // Overwrites any caller value in the caller's own map, unlike init, which keeps a
                // supplied package name.
                params.put(KEY_EXT_APP_PACKAGE_NAME, mAppContext.getPackageName());
            }
            // For example, params without "type" go to the implementation as a Bundle, and its
            // result is returned. With "type" set to "booth", the call goes to a factory
            // component, and this method returns "" because the component's start returns nothing
            // here.
            if(TextUtils.isEmpty(type)){
                return mBPaaSApi.startService(appId, serviceCode, BPaaSUtils.map2Bundle(params), callback);
            }else {
                BpaasComponent bpaasComponent = ComponentFactory.getInstance().getComponent(mBPaaSApi, params);
                bpaasComponent.startService(appId, serviceCode, params, callback);
            }
        }else {
            Log.e(TAG, "should init first!!");
            if (callback != null){
                BPaaSResponse response = new BPaaSResponse(BPaaSResponse.RESULT_CODE_FAIL,"E69009",null,null);
                callback.onResponse(response);
            }
        }
        return "";
    }

    public void stopBPaaSService(String appId, String serviceCode, Bundle params, String sessionId, BPaaSCallback callback){
        Log.i(TAG, "stopBPaaSService appId=" + appId + ",serviceCode=" + serviceCode + ",params=" + params);
        // A component is looked up first even when init has not run; with mBPaaSApi still null
        // the factory gives none, and the stop reports E69009.
        Map<String, Object> map = BPaaSUtils.bundle2Map(params);
        BpaasComponent bpaasComponent = ComponentFactory.getInstance().getComponent(mBPaaSApi, map);
        if (bpaasComponent != null) {
            // The component stop receives no callback, so the caller's callback is not called on
            // this path.
            bpaasComponent.stopService(appId, serviceCode, map);
        } else if(mBPaaSApi != null){
            // Only this path uses sessionId; the component path ignores it.
            mBPaaSApi.stopBPaaSService(sessionId, appId, serviceCode, params, callback);
        }else {
            Log.e(TAG, "should init first!!");
            if (callback != null){
                BPaaSResponse response = new BPaaSResponse(BPaaSResponse.RESULT_CODE_FAIL,"E69009",null,null);
                callback.onResponse(response);
            }
        }
    }

    public void stopBPaaSService(String appId, String serviceCode, Map<String,Object> params, String sessionId, BPaaSCallback callback){
        Log.i(TAG, "stopBPaaSService appId=" + appId + ",serviceCode=" + serviceCode + ",params=" + params);
        // If no component is found, the map is converted and the Bundle overload is called. That
        // overload converts it back and asks the factory again before falling through to the
        // implementation.
        BpaasComponent bpaasComponent = ComponentFactory.getInstance().getComponent(mBPaaSApi, params);
        if (bpaasComponent != null) {
            bpaasComponent.stopService(appId, serviceCode, params);
        } else {
            stopBPaaSService(appId, serviceCode, BPaaSUtils.map2Bundle(params), sessionId, callback);
        }
    }

    public void invoke(String appId, String componentId, Map<String, Object> params, String sessionId, BPaaSCallback callback) {
        Log.i(TAG, "invoke appId=" + appId + ",componentId=" + componentId + ",params=" + params + ",sessionId=" + sessionId);
        // The init check runs before the session check, so an uninitialised call reports E69009
        // even when sessionId is empty.
        if (mBPaaSApi == null) {
            Log.e(TAG, "should init first!!");
            if (callback != null) {
                BPaaSResponse response = new BPaaSResponse(BPaaSResponse.RESULT_CODE_FAIL, "E69009", null, null);
                callback.onResponse(response);
            }
            return;
        }

        if (TextUtils.isEmpty(sessionId)) {
            Log.e(TAG, "sessionId cannot empty!!");
            if (callback != null){
                BPaaSResponse response = new BPaaSResponse(BPaaSResponse.RESULT_CODE_FAIL, "E69016",null,null);
                callback.onResponse(response);
            }
            return;
        }
        // The false flag marks an external call; invokeInner passes true.
        mBPaaSApi.invoke(appId, componentId, params, sessionId, callback, false);
    }

    /**
     * Skips the sessionId check and passes an empty session id with the flag true, so in-package
     * callers can invoke components without a session.
     */
    protected void invokeInner(String appId, String componentId, Map<String, Object> params, BPaaSCallback callback) {
        if(mBPaaSApi == null){
            Log.e(TAG, "should init first!!");
            if (callback != null){
                BPaaSResponse response = new BPaaSResponse(BPaaSResponse.RESULT_CODE_FAIL,"E69009",null,null);
                callback.onResponse(response);
            }
            return;
        }
        mBPaaSApi.invoke(appId, componentId, params, "", callback, true);
    }

    protected void addIpcListener(IpcListener listener){
        Log.i(TAG, "addIpcListener listener=" + listener + ",mBPaaSApiImpl=" + mBPaaSApi);
        // A listener added before init is dropped rather than queued, so it must be re-added after
        // init.
        if(mBPaaSApi != null){
            mBPaaSApi.addIpcListener(listener);
        }
    }

    protected void removeIpcListener(IpcListener listener){
        Log.i(TAG, "removeIpcListener listener=" + listener);
        if(mBPaaSApi != null){
            mBPaaSApi.removeIpcListener(listener);
        }
    }

    private RemoteViewAPI mRemoteViewAPI;
    /**
     * Synchronized lazy creation. If the constructor throws, null is returned and the next call
     * tries again.
     */
    public synchronized RemoteViewAPI getRemoteViewAPI() {
        if (mRemoteViewAPI == null) {
            try {
                mRemoteViewAPI = new RemoteViewAPIImpl();
            } catch (Throwable e) {
                Log.e(TAG, "create RemoteViewAPI error", e);
            }
        }
        return mRemoteViewAPI;
    }

    public void subscribe(String appId, String topic, Bundle extra, EventCallback callback) {
        // Does not need init; SubscriberManager gets the implementation only when init runs.
        SubscriberManager.getInstance().subscribe(appId, topic, extra, callback);
    }

    public void unsubscribe(String appId, String topic) {
        SubscriberManager.getInstance().unsubscribe(appId, topic);
    }
}
