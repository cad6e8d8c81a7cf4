/*
 * Base class for a bound service that runs components for other apps and sends their results and
 * events back to the requesting app. A caller binds, registers a LocalServiceCallback, then calls
 * invokeLocalService with a request id. The binder records the caller's package for that id and
 * hands the work to the subclass's localService. The subclass later calls onEvent and onResult,
 * and both deliver only to callbacks registered from the package recorded for that id. onResult
 * then drops the id's mapping.
 */
package com.alipay.iot.bpaas.api.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alipay.iot.bpaas.api.LocalServiceInterface;
import com.alipay.iot.bpaas.api.log.Log;
import com.alipay.iot.bpaas.api.utils.BPaaSUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * BPaaS本地服务
 */
public abstract class LocalService extends Service {

    /**
     * 预加载
     */
    public static final String OP_PRELOAD = "op_preload";

    /**
     * 销毁组件
     */
    public static final String OP_DISMISS = "op_dismiss";

    public static final String KEY_KEEP_CALLBACK = "keepCallback";

    public static final String KEY_LOCAL_SUCCESS = "success";

    public static final String KEY_LOCAL_SUBCODE = "subCode";

    public static final String KEY_LOCAL_SUBMESSAGE = "subMessage";

    public static final String KEY_LOCAL_RESULT = "result";

    public static final String TAG = LocalService.class.getSimpleName();

    private LocalServiceImpl mLocalServiceImpl = null;

    /**
     * Each callback is registered with its caller's package name as the cookie, which onResult and
     * onEvent compare against the package stored in mOneshotEventIds.
     */
    private RemoteCallbackList<LocalServiceCallback> mCallbackList = new RemoteCallbackList<>();

    /**
     * Maps each request id to the package of the app that made the request; invokeLocalService
     * fills it and onResult clears it.
     */
    private Map<String,String> mOneshotEventIds = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mLocalServiceImpl = new LocalServiceImpl();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mLocalServiceImpl;
    }

    /**
     * Builds the same result layout that onFailResult uses: success flag, sub-code and
     * sub-message, with the result nested under "result" only when it is non-null.
     */
    public static Bundle buildResult(boolean success,String subCode, String subMessage, Bundle result){
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_LOCAL_SUCCESS, success);
        bundle.putString(KEY_LOCAL_SUBCODE, subCode);
        bundle.putString(KEY_LOCAL_SUBMESSAGE, subMessage);
        if (result != null) {
            bundle.putBundle(KEY_LOCAL_RESULT, result);
        }
        return bundle;
    }

    private class LocalServiceImpl extends LocalServiceInterface.Stub {
        @Override
        public void invokeLocalService(String componentId , Bundle params, String id) throws RemoteException {
            Log.i(TAG, "invokeLocalService componentId=" + componentId + ",id=" + id);
            PackageManager packageManager = getPackageManager();
            // Records which app made this request so that replies for this id reach only that
            // app's callbacks; reusing an id overwrites the earlier owner.
            String packageName = packageManager.getNameForUid(Binder.getCallingUid());
            mOneshotEventIds.put(id,packageName);

            Bundle bundleParams = null;
            if (params!=null) {
                // Subclasses receive the nested "params" bundle as params and the whole incoming
                // bundle as bundle; if the nested bundle is missing, params is null.
                bundleParams = params.getBundle("params");
            }

            try {
                localService(componentId,bundleParams,id,params);
            } catch (Throwable t) {
                Log.e(TAG, t);
                onFailResult(componentId,id);
            }

        }

        @Override
        public void command(String cmd, String componentId, Bundle params, Bundle bundle, String id) throws RemoteException {
            Log.i(TAG, "command componentId=" + componentId + ",op=" + cmd);
            try {
                // Unknown commands are ignored, and exceptions from the handlers are only logged,
                // never reported to the caller.
                if (TextUtils.equals(OP_DISMISS, cmd)) {
                    onDismiss(componentId,bundle,id);
                } else if (TextUtils.equals(OP_PRELOAD, cmd)) {
                    onPreload(componentId,params,bundle,id);
                }
            } catch (Throwable t) {
                Log.e(TAG, t);
            }
        }

        @Override
        public void registerListener(LocalServiceCallback callback) throws RemoteException {
            PackageManager packageManager = getPackageManager();
            String packageName = packageManager.getNameForUid(Binder.getCallingUid());
            mCallbackList.register(callback,packageName);
        }

        @Override
        public void unregisterListener(LocalServiceCallback callback) throws RemoteException {
            mCallbackList.unregister(callback);
        }
    }

    protected abstract void localService(String componentId, Bundle params, String id, Bundle bundle);

    protected abstract void onDismiss(String componentId, Bundle bundle, String id);

    protected void onPreload(String componentId, Bundle params, Bundle bundle, String id) {

    }

    /**
     * Sends a system event of type SYS_MESSAGE_TYPE_COMP_SHOW with null content through onEvent.
     */
    public void onCompShow(String componentId, Bundle bundle,String id){
        EventMessage message = EventMessage.buildSys(EventMessage.SYS_MESSAGE_TYPE_COMP_SHOW,null);
        onEvent(componentId,message,bundle,id);
    }

    /**
     * Marked synchronized because a RemoteCallbackList allows only one broadcast at a time, and an
     * overlapping beginBroadcast would throw.
     */
    public synchronized int onResult(String componentId, Bundle extras,String id){
        Log.i(TAG, "onResult componentId=" + componentId + ",id=" + id +",extras="+extras);
        RemoteCallbackList<LocalServiceCallback> remoteCallbackList = mCallbackList;
        String packageName = mOneshotEventIds.get(id);
        int N = remoteCallbackList.beginBroadcast();
        Log.i(TAG, "onResult packageName=" + packageName + ",N=" + N);
        int code = BPaaSResponse.OK_SUCCESS;
        // Walks the broadcast snapshot. For example, with three callbacks of which two come from
        // the requesting package, only those two get onResult. A callback that throws switches the
        // return code to REMOTE_EXCEPTION (300), but the loop still reaches the remaining
        // callbacks.
        for (int i=N-1; i>=0; --i){
            try {
                String callbackPackageName = (String) remoteCallbackList.getBroadcastCookie(i);
                if (TextUtils.equals(packageName, callbackPackageName)) {
                    remoteCallbackList.getBroadcastItem(i).onResult(componentId, extras, id);
                }
            } catch (Throwable t) {
                Log.e(TAG, t);
                code = BPaaSResponse.REMOTE_EXCEPTION;
            }
        }
        try {
            // finishBroadcast has to follow each beginBroadcast before the next broadcast can
            // start.
            remoteCallbackList.finishBroadcast();
        } catch (Throwable t) {
            Log.e(TAG, t);
        }
        // After this, onEvent or onResult for the same id looks up a null package.
        mOneshotEventIds.remove(id);
        return code;
    }

    public synchronized int onEvent(String componentId, EventMessage eventMessage,Bundle extras,String id) {
        // Unlike onResult, this logs only when BPaaSUtils.isPrintLog allows it for these extras,
        // and it keeps the id mapping so that later events and the final result still reach the
        // caller.
        boolean printLog = BPaaSUtils.isPrintLog(extras);
        if (printLog) {
            Log.i(TAG, "onEvent componentId=" + componentId + ",id=" + id + ",message=" + eventMessage+",extras="+extras);
        }
        RemoteCallbackList<LocalServiceCallback> remoteCallbackList = mCallbackList;
        String packageName = mOneshotEventIds.get(id);
        int N = remoteCallbackList.beginBroadcast();
        if (printLog) {
            Log.i(TAG, "onEvent packageName=" + packageName + ",N=" + N);
        }
        int code = BPaaSResponse.OK_SUCCESS;
        for (int i=N-1; i>=0; --i){
            try {
                String callbackPackageName = (String) remoteCallbackList.getBroadcastCookie(i);
                if (TextUtils.equals(packageName, callbackPackageName)) {
                    remoteCallbackList.getBroadcastItem(i).onEvent(componentId,eventMessage,extras,id);
                }
            } catch (Throwable t) {
                Log.e(TAG, t);
                code = BPaaSResponse.REMOTE_EXCEPTION;
            }
        }
        try {
            remoteCallbackList.finishBroadcast();
        } catch (Throwable t) {
            Log.e(TAG, t);
        }
        return code;
    }

    /**
     * Reports the local-service error code, with a message naming the component, through onResult,
     * which also clears the id.
     */
    private void onFailResult(String componentId,String id) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_LOCAL_SUCCESS, false);
        bundle.putString(KEY_LOCAL_SUBCODE, BPaaSResponse.ECODE_LOCAL_SERVICE_ERROR);
        bundle.putString(KEY_LOCAL_SUBMESSAGE, "本地组件调用异常，componentId:" + componentId);
        onResult(componentId,bundle,id);
    }
}
