/*
 * Routes resource requests either to a remote resource-manager service reached through a binder,
 * used while no lite activation info is set, or to a local ResourceDataController once
 * activeLiteInfo has stored that info. initialize must run first: it keeps the context whose
 * package name most calls check or send, and creates the controller. Delivery callbacks registered
 * on the remote path are kept by resource id, so reconnect can fetch the binder again and register
 * them anew. Calls return int codes: the backend's result, -101 for an empty package name or
 * argument and for most caught failures, and -102 when the chosen backend is missing or, for
 * getResource, when the SDK is not activated.
 */
package com.alipay.iot.sdk.resource;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alipay.iot.Constants;
import com.alipay.iot.api.pojo.ResourceEventInfo;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.lite.LiteActivateInfo;
import com.alipay.iot.sdk.lite.resource.ResourceDataController;
import com.alipay.iot.sdk.utils.AlipayIoTLogger;
import com.alipay.iot.service.IWorker2ServiceInterface;
import com.alipay.iot.service.resource.IResourceInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceAPIImpl implements ResourceAPI {

    private static final String TAG = ResourceAPIImpl.class.getSimpleName();

    /**
     * With a 500 ms pause after each failed try, reconnect spends at most about 5 seconds
     * sleeping.
     */
    private final static int MAX_RECONNECT_COUNT = 10;

    /**
     * Stays null until connectResourceManager gets a binder; remote-path calls return -102 while
     * it is null.
     */
    private IResourceInterface mResourceInterface;

    private Context mContext;

    /**
     * Keyed by resource id, so registering the same id again replaces the earlier callback.
     */
    private Map<String, ResourceDeliveryCallback> mResourceHandleCallback;

    /**
     * A non-null value sends every routed call to mResourceLiteData instead of the binder.
     */
    private LiteActivateInfo mLiteActivateInfo;
    private ResourceDataController mResourceLiteData;

    public ResourceAPIImpl() {
        mResourceHandleCallback = new HashMap<String, ResourceDeliveryCallback>();
    }

    @Override
    public void initialize(Context context, String isvId) {
        mContext = context;

        mResourceLiteData = new ResourceDataController();
        mResourceLiteData.initial(context);
    }

    @Override
    public boolean activeLiteInfo(LiteActivateInfo liteActivateInfo) {
        // Stored before the controller check, so even when this returns false later calls take the
        // local path and return -102 there.
        mLiteActivateInfo = liteActivateInfo;
        if (mResourceLiteData == null) {
            return false;
        }
        return mResourceLiteData.activeLiteBio(liteActivateInfo);
    }

    @Override
    public int getResource(String dataID, GetResourceCallback callBack) {

        // Activation is checked before the context is used, so an inactive SDK gets -102 even when
        // dataID is empty.
        if (!(APIManager.getInstance().getIsActivated())) {
            return -102;
        }

        String packageName = mContext.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return -101;
        }

        if (TextUtils.isEmpty(dataID)) {
            return -101;
        }

        try {
            if (mLiteActivateInfo == null) {
                if (mResourceInterface == null) {
                    return -102;
                }
                return mResourceInterface.getResource(dataID, packageName, callBack);
            } else {
                if (mResourceLiteData == null) {
                    return -102;
                }
                return mResourceLiteData.getResource(dataID, callBack);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached only when the backend call throws.
        return -101;
    }

    /**
     * Serves only the local path: -1 when no lite info is set, and any throwable from the
     * controller is swallowed and turned into -101; dataID is not checked here.
     */
    @Override
    public int getResource(String dataID, List<ResourceRequestInfo> appVersions,
            boolean enableIncremental, GetResourceCallback callback) {

        if (!(APIManager.getInstance().getIsActivated())) {
            return -102;
        }

        String packageName = mContext.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return -101;
        }

        try {
            if (mResourceLiteData == null) {
                return -102;
            }
            if (mLiteActivateInfo == null) {
                return -1;
            }

            return mResourceLiteData.getResource(dataID, appVersions, enableIncremental, callback);
        } catch (Throwable e) {
        }
        return -101;
    }

    @Override
    public int cancelGetResource(String appId, GetResourceCallback callback) {
        String packageName = mContext.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return -101;
        }

        try {

            // The choice of backend follows the same lite-info rule as getResource, so a cancel
            // reaches the backend that took the request.
            if (mLiteActivateInfo == null) {
                if (mResourceInterface == null) {
                    return -102;
                }

                return mResourceInterface.cancelGetResource(appId, packageName, callback);
            } else {
                if (mResourceLiteData == null) {
                    return -102;
                }
                return mResourceLiteData.cancelGetResource(appId, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -101;
        }
    }

    @Override
    public int registerResourceDeliveryNotification(String resourceId,
            ResourceExtraGetter extraGetter, ResourceDeliveryCallback callback) {

        try {
            String packageName = mContext.getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                return -101;
            }

            if (TextUtils.isEmpty(resourceId)) {
                return -101;
            }

            if (mLiteActivateInfo == null) {
                // 记录回调，重连后重新注册
                mResourceHandleCallback.put(resourceId, callback);

                if (mResourceInterface == null) {
                    return -102;
                }

                return mResourceInterface.registerResourceDeliveryNotification(
                        resourceId, packageName, callback);
            } else {
                if (mResourceLiteData == null) {
                    return -102;
                }

                return mResourceLiteData.registerResourceDeliveryNotification(
                        resourceId, packageName, extraGetter, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -101;
        }
    }

    @Override
    public int unregisterResourceDeliveryNotification(String resourceId) {

        String packageName = mContext.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return -101;
        }

        if (TextUtils.isEmpty(resourceId)) {
            return -101;
        }

        try {
            if (mLiteActivateInfo == null) {
                if (mResourceInterface == null) {
                    return -102;
                }
                int result = mResourceInterface.unregisterResourceDeliveryNotification(
                        resourceId, packageName);

                // 注销成功后，不再在重连时重新注册该回调
                if (result == 0) {
                    // The entry is dropped only when the remote service reports 0.
                    if (mResourceHandleCallback.containsKey(resourceId)) {
                        mResourceHandleCallback.remove(resourceId);
                    }
                }
                return 0;
            } else {
                if (mResourceLiteData == null) {
                    return -102;
                }
                return mResourceLiteData.unregisterResourceDeliveryNotification(packageName, resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public int reportResourceEventState(ResourceEventInfo resourceEventInfo) {

        String packageName = mContext.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return -101;
        }

        // Only RemoteException is caught here; other exceptions from either backend reach the
        // caller.
        try {
            if (mLiteActivateInfo == null) {
                if (mResourceInterface == null) {
                    return -102;
                }
                return mResourceInterface.reportResourceEventState(packageName, resourceEventInfo);
            } else {
                if (mResourceLiteData == null) {
                    return -102;
                }
                mResourceLiteData.reportResourceEventState(resourceEventInfo);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void finallize() {
        mContext = null;
    }

    /**
     * Asks the worker service for the resource-manager binder and wraps it; Stub.asInterface gives
     * null for a null binder, which makes this return false.
     */
    private boolean connectResourceManager(IWorker2ServiceInterface worker2ServiceInterface) {
        try {
            AlipayIoTLogger.i(TAG, "connectAppDistribution");
            IBinder iBinder = worker2ServiceInterface.queryBinder(Constants.ALIPAY_BINDER_RESOURCE_MANAGER);
            mResourceInterface = IResourceInterface.Stub.asInterface(iBinder);
            return mResourceInterface != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Must run on a thread that may block, since it sleeps between tries; any exception, including
     * an interrupt during the sleep, ends it silently.
     */
    public void reconnect(IWorker2ServiceInterface worker2ServiceInterface) {

        try {
            for (int retryCount = 0; retryCount < MAX_RECONNECT_COUNT; retryCount++) {

                if (connectResourceManager(worker2ServiceInterface)) {
                    AlipayIoTLogger.i(TAG, "reconnect success ");
                    break;
                }
                // The pause also follows the last failed try, before the callbacks are registered
                // again.
                Thread.sleep(500);
            }

            // 重新注册资源下发回调
            if (!mResourceHandleCallback.isEmpty()) {
                AlipayIoTLogger.d(TAG, "resource reconnect callbacks");

                for (Map.Entry<String, ResourceDeliveryCallback> entry : mResourceHandleCallback
                        .entrySet()) {
                    // The extra getter is passed as null; registering with a key that is already
                    // present only replaces its value, so the map being iterated keeps its
                    // structure.
                    registerResourceDeliveryNotification(entry.getKey(), null, entry.getValue());
                }
            }
        } catch (Exception e) {

        }
    }
}
