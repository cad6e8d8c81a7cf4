/*
 * Serves as the app-side entry point of a cloud bus client: each public call checks its arguments
 * and SDK state on the caller's thread, then posts the real work to the CloudBusCore worker
 * handler and returns at once. Requests that expect a reply are sent through clientReqToServer,
 * which stores the caller's ack under a request id in mCallbackMap; handleBusAckToDevice later
 * finds that entry, fires the ack and drops it. Incoming requests from remote devices arrive at
 * handleBusReqToDevice, which routes them to a listener registered on a known XpDevice. Replies go
 * out through thisAckRemote or innerErrorThisAckRemote. initialize must run before any other call,
 * since every operation first checks mBusCore.init.
 */
package com.alipay.iot.sdk.xconnect;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.sdk.xconnect.ack.BindAck;
import com.alipay.iot.sdk.xconnect.ack.CallbackWrapper;
import com.alipay.iot.sdk.xconnect.ack.CloudBusListener;
import com.alipay.iot.sdk.xconnect.ack.ConnectAck;
import com.alipay.iot.sdk.xconnect.ack.DeviceListAck;
import com.alipay.iot.sdk.xconnect.ack.DisconnectAck;
import com.alipay.iot.sdk.xconnect.ack.DiscoveryAck;
import com.alipay.iot.sdk.xconnect.ack.DiscoveryAckWrapper;
import com.alipay.iot.sdk.xconnect.ack.InitCallback;
import com.alipay.iot.sdk.xconnect.ack.IxpAck;
import com.alipay.iot.sdk.xconnect.ack.RegisterServiceAck;
import com.alipay.iot.sdk.xconnect.ack.RegisterServiceAckWrapper;
import com.alipay.iot.sdk.xconnect.ack.RemoteAck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p> Cloud Bus SDK.
 */
public class CloudBusSDK implements CloudBusApi {
    private final static String TAG = CloudBusSDK.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getApi publishes a fully built instance to other
     * threads.
     */
    private static volatile CloudBusSDK sInstance = null;
    /**
     * Callbacks to notify when initCallback runs; initialize skips a callback that is already in
     * the list, so repeated initialize calls with the same object notify it once per result.
     */
    private List<InitCallback> finishCallbackList = new ArrayList<>();
    /**
     * Pending acks keyed by request id: an entry is added after a request is sent and removed when
     * its ack, timeout or remove notice arrives in handleBusAckToDevice.
     */
    private Map<Long, CallbackWrapper> mCallbackMap = new HashMap<>();
    /**
     * Devices this client knows by xpId: the gateway after a successful init and devices found by
     * discovery; service listeners hang off these entries.
     */
    private XpDeviceManager mXpDeviceManager = new XpDeviceManager();
    private CloudBusCore mBusCore;
    private Context mContext;

    /**
     * Private so instances come only from getApi; the core singleton is taken from the same
     * context.
     */
    private CloudBusSDK(Context context) {
        mContext = context;
        mBusCore = CloudBusCore.getInstance(context);
    }

    /**
     * Lazily creates the singleton; only the context from the first call is kept, and later calls
     * get the same instance whatever context they pass.
     */
    public static CloudBusApi getApi(Context context) {
        if (null == sInstance) {
            synchronized (CloudBusSDK.class) {
                if (null == sInstance) {
                    sInstance = new CloudBusSDK(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Package-level access that may return null if getApi has not run yet.
     */
    static CloudBusSDK getInstance() {
        return sInstance;
    }

    @Override
    public ErrorCodeEnum initialize(final InitCallback callback, final String certificate) {
        if (null == callback) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }

        // An empty package name is treated as a system failure, because the package name is handed
        // to the core along with the certificate.
        final String pkgName = mContext.getPackageName();
        if (TextUtils.isEmpty(pkgName)) {
            return ErrorCodeEnum.DEVICE_SYSTEM_ERROR;
        }

        Log.d(TAG, "initialize: " + pkgName);

        mBusCore.getWorkerHandler()
            .post(new Runnable() {
                @Override
                public void run() {
                    // Set on the worker thread, so a public call made right after initialize
                    // returns can still see init as false and get DEVICE_TYPE_SDK_NOT_INIT.
                    mBusCore.init = true;

                    mBusCore.setCertificate(certificate);
                    mBusCore.setPkgName(pkgName);

                    if (!finishCallbackList.contains(callback)) {
                        finishCallbackList.add(callback);
                    }

                    // A gateway that is already present means a previous connection is still
                    // usable, so the caller learns of success without waiting for a rebind.
                    if (getGatewayDevice() != null) {
                        callback.initFinished(true);
                    }

                    // rebind the service.
                    mBusCore.serviceRebindHandle();
                }
            });
        return ErrorCodeEnum.DEVICE_SUCCESS;
    }

    @Override
    public void deInitialize() {
        // Runs on the worker thread so the teardown is ordered after any work already posted; acks
        // still pending in mCallbackMap are dropped without being called.
        mBusCore.getWorkerHandler()
            .post(new Runnable() {
                @Override
                public void run() {
                    mBusCore.init = false;

                    mBusCore.unBindService();

                    mCallbackMap.clear();
                    mXpDeviceManager.clear();
                    finishCallbackList.clear();

                    mBusCore.setCertificate(null);
                    mBusCore.setPkgName(null);
                }
            });
    }

    /**
     * Drops pending acks and known devices but keeps the init callbacks and the init flag, unlike
     * deInitialize.
     */
    void clearCache() {
        mCallbackMap.clear();
        mXpDeviceManager.clear();
    }

    /**
     * On success the gateway device is added to the device manager first, so callbacks that react
     * to initFinished(true) can already address it by xpId.
     */
    void initCallback(boolean result) {
        if (result) {
            mXpDeviceManager.addXpDevice(getGatewayDevice());
        }
        for (InitCallback callback : finishCallbackList) {
            if (null != callback) {
                callback.initFinished(result);
            }
        }
    }

    /**
     * Handles a request sent to a local device; every failure past the message check is answered
     * to the sender through innerErrorThisAckRemote, while a bad method or a missing message is
     * only logged.
     */
    void handleBusReqToDevice(String method, Bundle bundle, long requestId) {
        if (!"remoteReqThis".equals(method)) {
            Log.w(TAG, "handleBusReqToDevice: method err. id: " + requestId);
            return;
        }

        // The class loader must be set before getParcelable, or the bundle cannot rebuild the
        // XpMessage parcelable.
        bundle.setClassLoader(XpMessage.class.getClassLoader());
        XpMessage xpMessage = bundle.getParcelable("xpMessage");

        if (null == xpMessage) {
            Log.w(TAG, "handleBusReqToDevice: XpMessage is null. id: " + requestId);
            return;
        }

        // The headers are passed through XpPoint.setPoint with point "T2" before the XpContext is
        // built, so the context carries the updated headers.
        xpMessage.setHeaders(XpPoint.setPoint(xpMessage.getHeaders(), "T2"));

        final XpContext xpContext = new XpContext(xpMessage);

        // The target is looked up by the message's destination id, so only devices in the device
        // manager can receive requests.
        XpDevice xpDevice = mXpDeviceManager.getXpDevice(xpMessage.getDstXpId());
        if (null == xpDevice) {
            innerErrorThisAckRemote(xpMessage, ErrorCodeEnum.DEVICE_NOT_FOUND);
            Log.w(TAG, "handleBusReqToDevice: device not found. id: " + requestId);
            return;
        }

        final CloudBusListener listener;
        // A message without a service key never reaches a listener and is answered with
        // DEVICE_NOT_FOUND_SERVICE.
        if (!TextUtils.isEmpty(xpMessage.getServiceKey())) {
            HashMap<String, CloudBusListener> map = xpDevice.getServiceListener();
            listener = map.get(xpMessage.getServiceKey());
        } else {
            listener = null;
        }
        if (null != listener) {
            Integer serviceVersion = null;
            final String headers = xpContext.getHeaders();
            // The version must come from the "serviceVersion" integer in the JSON headers; headers
            // that are not JSON or lack it end with DEVICE_INVALID_PARAM. For example headers
            // holding serviceVersion 2 build XpService(key, 2).
            JSONObject jsonObject = JSONObject.parseObject(headers);
            if (null != jsonObject) {
                serviceVersion = jsonObject.getInteger("serviceVersion");
            }
            if (null == serviceVersion) {
                innerErrorThisAckRemote(xpMessage, ErrorCodeEnum.DEVICE_INVALID_PARAM);
                return;
            }

            final XpService xpService = new XpService(xpMessage.getServiceKey(), serviceVersion);

            // On DEVICE_SUCCESS nothing is sent here, so the listener's side is expected to answer
            // later through thisAckRemote with this XpContext; any other code is sent back right
            // away as an error reply.
            ErrorCodeEnum ret = listener.remoteReqThis(xpContext, xpService, xpMessage.getMethod(), xpMessage.getPayload());

            if (!ErrorCodeEnum.DEVICE_SUCCESS.equals(ret)) {
                innerErrorThisAckRemote(xpMessage, ret);
            }
        } else {
            innerErrorThisAckRemote(xpMessage, ErrorCodeEnum.DEVICE_NOT_FOUND_SERVICE);
        }
    }

    /**
     * Completes a pending request; an id with no entry, such as one already finished or cleared by
     * deInitialize, is only logged.
     */
    void handleBusAckToDevice(String method, Bundle bundle, long requestId) {
        CallbackWrapper callbackWrapper = mCallbackMap.get(requestId);
        if (null == callbackWrapper) {
            Log.w(TAG, requestId + " no find. ");
            return;
        }

        IxpAck ack = callbackWrapper.getICallback();

        // A remove notice drops the entry without calling the ack, so that caller never hears back
        // for this id.
        if ("removeClientReqId".equals(method)) {
            //remove id
            mCallbackMap.remove(requestId);
            Log.d(TAG, "handleBusAckToDevice: remove id: " + requestId);
            return;
        } else if ("timeoutAck".equals(method)) {
            // Timeout path: the headers get a "C4" point carrying DEVICE_RESP_TIMEOUT's code, then
            // "C4+", the result is reported as a time log, and switchId runs before the context
            // goes to the ack.
            XpContext xpContext = callbackWrapper.getXpContext();
            if (null != xpContext) {
                String newHead = XpPoint.setPoint(xpContext.getHeaders(), "C4", null, 0L, false, ErrorCodeEnum.DEVICE_RESP_TIMEOUT.getCode());
                newHead = XpPoint.setPoint(newHead, "C4+");
                String timeLog = XpPoint.reportTimeLog(newHead);
                reportTimeLog(timeLog, requestId);
                xpContext.switchId();
            }
            // The bundle carries the stored context, which is null for requests other than
            // thisReqRemote.
            Bundle b = new Bundle();
            b.putParcelable("xpContext", xpContext);
            ack.ack(ErrorCodeEnum.DEVICE_RESP_TIMEOUT, b, requestId);
        } else {
            if ("remoteAckThis".equals(method)) {
                // A remote reply is stamped with "C4" using its payload length, success flag and
                // error code, then "C4+", and logged before the ack sees it. For example a
                // 12-character payload that succeeded records length 12 and true.
                bundle.setClassLoader(XpMessage.class.getClassLoader());
                XpMessage xpMessage = bundle.getParcelable("xpMessage");
                String newHead = XpPoint.setPoint(xpMessage.getHeaders(), "C4", null, (long) xpMessage.getPayload().length(), xpMessage.isSuccess(), xpMessage.getErrorCode());
                newHead = XpPoint.setPoint(newHead, "C4+");
                String timeLog = XpPoint.reportTimeLog(newHead);
                reportTimeLog(timeLog, requestId);
            }

            // All other methods pass the server's bundle to the ack unchanged with DEVICE_SUCCESS;
            // the ack wrapper decides how to read it.
            ack.ack(ErrorCodeEnum.DEVICE_SUCCESS, bundle, requestId);
        }

        // Reached after both the timeout and normal paths, so each entry fires its ack at most
        // once.
        mCallbackMap.remove(requestId);
        Log.d(TAG, "remove id: " + requestId);
    }

    /**
     * Sends a request that expects an answer and registers the ack under its request id; returns
     * DEVICE_SYSTEM_ERROR if building or sending throws, in which case no entry is kept.
     */
    private ErrorCodeEnum clientReqToServer(String method, Bundle extras, int timeout, IxpAck ack) {
        Long requestId = null;
        XpContext xpContext = null;
        try {
            // Remote service calls reuse the id already in the message, so the id returned by
            // reqService matches the key in mCallbackMap. The action string is "toService." + key
            // + "." + method when a service key is present, e.g. key "light" and method "on" give
            // "toService.light.on"; otherwise it is just the method.
            if ("thisReqRemote".equals(method)) {
                XpMessage xpMessage = extras.getParcelable("xpMessage");
                requestId = xpMessage.getRequestId();
                final String action;
                if (!TextUtils.isEmpty(xpMessage.getServiceKey())) {
                    action = "toService." + xpMessage.getServiceKey() + "." + xpMessage.getMethod();
                } else {
                    action = xpMessage.getMethod();
                }
                xpMessage.setHeaders(XpPoint.setPoint(xpMessage.getHeaders(), "C1", timeout, xpMessage.getSrcXpId(), xpMessage.getDstXpId(), action, (long) xpMessage.getPayload().length(), xpMessage.getRequestId()));
                // The updated message is put back into the bundle so the copy sent to the server
                // carries the "C1" point headers.
                extras.putParcelable("xpMessage", xpMessage);
                xpContext = new XpContext(xpMessage);
            }
            if (null == requestId) {
                // Every other method gets a fresh id from the core.
                requestId = mBusCore.getGlobalRequestId();
            }
        } catch (Exception e) {
            Log.e(TAG, "clientReqToServer fail.");
            mCallbackMap.remove(requestId);
            return ErrorCodeEnum.DEVICE_SYSTEM_ERROR;
        }
        try {
            // The entry is stored only after clientToServer returns without throwing; a send that
            // throws leaves nothing to clean up.
            mBusCore.clientToServer(method, extras, requestId, true, timeout);
            CallbackWrapper callbackWrapper = new CallbackWrapper(ack, xpContext);
            mCallbackMap.put(requestId, callbackWrapper);
            Log.d(TAG, "add id: " + requestId);
        } catch (Exception e) {
            Log.e(TAG, "clientReqToServer fail.");
            mCallbackMap.remove(requestId);
            return ErrorCodeEnum.DEVICE_SYSTEM_ERROR;
        }
        return ErrorCodeEnum.DEVICE_SUCCESS;
    }

    /**
     * Sends a reply rather than a request: the false flag and -1 timeout are passed and no ack is
     * registered, because nothing answers a reply.
     */
    private ErrorCodeEnum clientAckToServer(String method, Bundle extras, long requestId) {
        try {
            mBusCore.clientToServer(method, extras, requestId, false, -1);
        } catch (Exception e) {
            Log.e(TAG, "clientAckToServer fail. id: " + requestId);
            return ErrorCodeEnum.DEVICE_SYSTEM_ERROR;
        }
        return ErrorCodeEnum.DEVICE_SUCCESS;
    }

    @Override
    public ErrorCodeEnum discovery(final XpDevice xpDevice, final int timeout, final DiscoveryAck discoveryAck) {
        if (!mBusCore.init) {
            return ErrorCodeEnum.DEVICE_TYPE_SDK_NOT_INIT;
        }
        if (null == xpDevice) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        String deviceType = xpDevice.getDeviceType();
        String productKey = xpDevice.getProductKey();
        String deviceName = xpDevice.getDeviceName();
        if (TextUtils.isEmpty(deviceType)
                || TextUtils.isEmpty(productKey)
                || TextUtils.isEmpty(deviceName)) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (timeout <= 0) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (null == discoveryAck) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        final XpDevice gw = getGatewayDevice();
        if (null == gw) {
            return ErrorCodeEnum.DEVICE_LOGIN_FAIL;
        }

        mBusCore.getWorkerHandler()
            .post(new Runnable() {
                @Override
                public void run() {
                    // The copy goes into the bundle, while the caller's own object is the one
                    // updated and stored once the server answers.
                    XpDevice xpDeviceBase = new XpDevice(xpDevice);

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("xpDevice", xpDeviceBase);
                    // The runnable reads "xpId" from the bundle it is given, writes it onto the
                    // caller's XpDevice and registers that object in the device manager, which is
                    // what makes the device visible to connect, disconnect and registerService.
                    DiscoveryAckWrapper discoveryAckWrapper = new DiscoveryAckWrapper(discoveryAck, new DiscoveryAckWrapper.IDiscoveryAckWrapperRunnable() {
                        @Override
                        public void run(Bundle b) {
                            String xpId = b.getString("xpId");
                            xpDevice.setXpId(xpId);
                            mXpDeviceManager.addXpDevice(xpDevice);
                        }
                    });
                    ErrorCodeEnum ece = clientReqToServer("discoveryDevice", bundle, timeout, discoveryAckWrapper);
                    // A local send failure is reported through the same ack the caller passed in,
                    // since discovery itself already returned success.
                    if (!ece.equals(ErrorCodeEnum.DEVICE_SUCCESS)) {
                        discoveryAck.fail(ece.getCode(), ece.getMsg());
                    }
                }
            });

        return ErrorCodeEnum.DEVICE_SUCCESS;
    }

    @Override
    public ErrorCodeEnum connect(final String xpId, final int timeout, final ConnectAck connectAck) {
        if (!mBusCore.init) {
            return ErrorCodeEnum.DEVICE_TYPE_SDK_NOT_INIT;
        }
        if (TextUtils.isEmpty(xpId)) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (timeout <= 0) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (null == connectAck) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        final XpDevice gw = getGatewayDevice();
        if (null == gw) {
            return ErrorCodeEnum.DEVICE_LOGIN_FAIL;
        }

        mBusCore.getWorkerHandler()
            .post(new Runnable() {
                @Override
                public void run() {
                    // Membership is checked on the worker thread, where discovery adds devices, so
                    // a discovery finishing just before this runnable is seen; unknown ids fail
                    // with DEVICE_NOT_FOUND.
                    if (!mXpDeviceManager.contain(xpId)) {
                        connectAck.fail(ErrorCodeEnum.DEVICE_NOT_FOUND.getCode(), ErrorCodeEnum.DEVICE_NOT_FOUND.getMsg());
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("xpId", xpId);
                    ErrorCodeEnum ece = clientReqToServer("connect", bundle, timeout, connectAck);
                    if (!ece.equals(ErrorCodeEnum.DEVICE_SUCCESS)) {
                        connectAck.fail(ece.getCode(), ece.getMsg());
                    }
                }
            });

        return ErrorCodeEnum.DEVICE_SUCCESS;
    }

    @Override
    public ErrorCodeEnum disconnect(final String xpId, final int timeout, final DisconnectAck disconnectAck) {
        if (!mBusCore.init) {
            return ErrorCodeEnum.DEVICE_TYPE_SDK_NOT_INIT;
        }
        if (TextUtils.isEmpty(xpId)) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (timeout <= 0) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (null == disconnectAck) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        final XpDevice gw = getGatewayDevice();
        if (null == gw) {
            return ErrorCodeEnum.DEVICE_LOGIN_FAIL;
        }

        mBusCore.getWorkerHandler()
            .post(new Runnable() {
                @Override
                public void run() {
                    // Same rule as connect: only devices already in the device manager can be
                    // disconnected.
                    if (!mXpDeviceManager.contain(xpId)) {
                        disconnectAck.fail(ErrorCodeEnum.DEVICE_NOT_FOUND.getCode(), ErrorCodeEnum.DEVICE_NOT_FOUND.getMsg());
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("xpId", xpId);
                    ErrorCodeEnum ece = clientReqToServer("disconnect", bundle, timeout, disconnectAck);
                    if (!ece.equals(ErrorCodeEnum.DEVICE_SUCCESS)) {
                        disconnectAck.fail(ece.getCode(), ece.getMsg());
                    }
                }
            });

        return ErrorCodeEnum.DEVICE_SUCCESS;
    }

    @Override
    public ErrorCodeEnum heartbeat(final String xpId) {
        if (!mBusCore.init) {
            return ErrorCodeEnum.DEVICE_TYPE_SDK_NOT_INIT;
        }
        if (TextUtils.isEmpty(xpId)) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        final XpDevice gw = getGatewayDevice();
        if (null == gw) {
            return ErrorCodeEnum.DEVICE_LOGIN_FAIL;
        }

        mBusCore.getWorkerHandler()
            .post(new Runnable() {
                @Override
                public void run() {
                    if (!mXpDeviceManager.contain(xpId)) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("xpId", xpId);
                    try {
                        long requestId = mBusCore.getGlobalRequestId();
                        mBusCore.clientToServer("heartbeat", bundle, requestId, true, -1);
                    } catch (Exception e) {
                        Log.e(TAG, "heartbeat fail!");
                    }
                }
            });

        return ErrorCodeEnum.DEVICE_SUCCESS;
    }

    @Override
    public ErrorCodeEnum bind(final String xpId, final int timeout, final BindAck bindAck) {
        if (!mBusCore.init) {
            return ErrorCodeEnum.DEVICE_TYPE_SDK_NOT_INIT;
        }
        if (TextUtils.isEmpty(xpId)) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (timeout <= 0) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (null == bindAck) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        final XpDevice gw = getGatewayDevice();
        if (null == gw) {
            return ErrorCodeEnum.DEVICE_LOGIN_FAIL;
        }

        mBusCore.getWorkerHandler()
            .post(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putString("xpId", xpId);
                    ErrorCodeEnum ece = clientReqToServer("bind", bundle, timeout, bindAck);
                    if (!ece.equals(ErrorCodeEnum.DEVICE_SUCCESS)) {
                        bindAck.fail(ece.getCode(), ece.getMsg());
                    }
                }
            });

        return ErrorCodeEnum.DEVICE_SUCCESS;
    }

    @Override
    public ErrorCodeEnum thisAckRemote(final XpContext xpContext, final String response) {
        if (!mBusCore.init) {
            return ErrorCodeEnum.DEVICE_TYPE_SDK_NOT_INIT;
        }
        if (null == xpContext) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        final XpDevice gw = getGatewayDevice();
        if (null == gw) {
            return ErrorCodeEnum.DEVICE_LOGIN_FAIL;
        }

        mBusCore.getWorkerHandler()
            .post(new Runnable() {
                @Override
                public void run() {
                    if (!mXpDeviceManager.contain(xpContext.getDstXpId())) {
                        return;
                    }

                    // Source and destination are swapped from the context, so the reply goes back
                    // to the requester, and the original request id is kept so the requester can
                    // match it to its pending ack.
                    XpMessage xpMessage = XpMessage.Builder()
                            .srcXpId(xpContext.getDstXpId())
                            .dstXpId(xpContext.getSrcXpId())
                            .headers(xpContext.getHeaders())
                            .serviceKey(xpContext.getServiceKey())
                            .method(xpContext.getMethod())
                            .payload(response)
                            .requestId(xpContext.getRequestId())
                            .success(true)
                            .errorCode(ErrorCodeEnum.DEVICE_SUCCESS.getCode())
                            .errorMsg(ErrorCodeEnum.DEVICE_SUCCESS.getMsg())
                            .build();

                    // The "T3" point is added to the headers here, as on the error reply path.
                    xpMessage.setHeaders(XpPoint.setPoint(xpMessage.getHeaders(), "T3"));

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("xpMessage", xpMessage);

                    clientAckToServer("thisAckRemote", bundle, xpMessage.getRequestId());
                }
            });

        return ErrorCodeEnum.DEVICE_SUCCESS;
    }

    /**
     * Turns the incoming message itself into an error reply by swapping its ids and setting the
     * failure fields; a null result code becomes DEVICE_NO_HANDLER.
     */
    private ErrorCodeEnum innerErrorThisAckRemote(XpMessage xpMessage, ErrorCodeEnum failResponse) {
        String srcXpId = xpMessage.getSrcXpId();
        xpMessage.setSrcXpId(xpMessage.getDstXpId());
        xpMessage.setDstXpId(srcXpId);
        xpMessage.setSuccess(false);
        if (null == failResponse) {
            failResponse = ErrorCodeEnum.DEVICE_NO_HANDLER;
        }
        xpMessage.setErrorCode(failResponse.getCode());
        xpMessage.setErrorMsg(failResponse.getMsg());
        xpMessage.setHeaders(XpPoint.setPoint(xpMessage.getHeaders(), "T3"));

        Bundle bundle = new Bundle();
        bundle.putParcelable("xpMessage", xpMessage);

        return clientAckToServer("thisAckRemote", bundle, xpMessage.getRequestId());
    }

    @Override
    public XpDevice getGatewayDevice() {
        return mBusCore.getGatewayDevice();
    }

    @Override
    public ErrorCodeEnum queryDeviceList(final String serviceKey, final int timeout, final DeviceListAck deviceListAck) {
        if (!mBusCore.init) {
            return ErrorCodeEnum.DEVICE_TYPE_SDK_NOT_INIT;
        }
        if (TextUtils.isEmpty(serviceKey)) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (timeout <= 0) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (null == deviceListAck) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        final XpDevice gw = getGatewayDevice();
        if (null == gw) {
            return ErrorCodeEnum.DEVICE_LOGIN_FAIL;
        }

        mBusCore.getWorkerHandler()
            .post(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putString("serviceKey", serviceKey);
                    ErrorCodeEnum ece = clientReqToServer("queryDeviceList", bundle, timeout, deviceListAck);
                    if (!ece.equals(ErrorCodeEnum.DEVICE_SUCCESS)) {
                        deviceListAck.fail(ece.getCode(), ece.getMsg());
                    }
                }
            });

        return ErrorCodeEnum.DEVICE_SUCCESS;
    }

    @Override
    public CloudBusResult reqService(final String srcXpId, final String dstXpId, final XpService xpService, final String method,
                                     final String payload, final HashMap<String, String> head, final int timeout, final RemoteAck remoteAck) {
        if (!mBusCore.init) {
            return new CloudBusResult(ErrorCodeEnum.DEVICE_TYPE_SDK_NOT_INIT);
        }
        if (null == xpService) {
            return new CloudBusResult(ErrorCodeEnum.DEVICE_INVALID_PARAM);
        }
        final String serviceKey = xpService.getServiceKey();
        if (TextUtils.isEmpty(dstXpId)
                || TextUtils.isEmpty(serviceKey)
                || null == xpService.getVersion()
                || TextUtils.isEmpty(method)) {
            return new CloudBusResult(ErrorCodeEnum.DEVICE_INVALID_PARAM);
        }
        if (timeout <= 0) {
            return new CloudBusResult(ErrorCodeEnum.DEVICE_INVALID_PARAM);
        }
        if (null == remoteAck) {
            return new CloudBusResult(ErrorCodeEnum.DEVICE_INVALID_PARAM);
        }
        final XpDevice gw = getGatewayDevice();
        if (null == gw) {
            return new CloudBusResult(ErrorCodeEnum.DEVICE_LOGIN_FAIL);
        }

        final String finalSrcXpId;
        // An empty source id falls back to the gateway's xpId, so the request appears to come from
        // the gateway.
        if (TextUtils.isEmpty(srcXpId)) {
            finalSrcXpId = gw.getXpId();
        } else {
            finalSrcXpId = srcXpId;
        }

        final String finalHeadJson;
        // The headers are a JSON object with the optional caller map under "userParam" and the
        // version under "serviceVersion", e.g. head {"a":"b"} with version 2 gives both keys; the
        // receiving side needs "serviceVersion" as shown in handleBusReqToDevice.
        JSONObject jsonObject = new JSONObject();
        if (null != head) {
            jsonObject.put("userParam", head);
        }
        jsonObject.put("serviceVersion", xpService.getVersion());
        finalHeadJson = jsonObject.toJSONString();

        final long requestIdFinal;
        try {
            requestIdFinal = mBusCore.getGlobalRequestId();
        } catch (Exception e) {
            return new CloudBusResult(ErrorCodeEnum.DEVICE_SYSTEM_ERROR);
        }

        mBusCore.getWorkerHandler()
            .post(new Runnable() {
                @Override
                public void run() {
                    final XpMessage xpMessage = XpMessage.Builder()
                            .requestId(requestIdFinal)
                            .headers(finalHeadJson)
                            .srcXpId(finalSrcXpId)
                            .dstXpId(dstXpId)
                            .serviceKey(serviceKey)
                            .method(method)
                            .payload(payload)
                            .build();

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("xpMessage", xpMessage);
                    ErrorCodeEnum ece = clientReqToServer("thisReqRemote", bundle, timeout, remoteAck);
                    // On local failure a context is built from the unsent message and switchId
                    // runs before it is handed to remoteAck.fail, as in the timeout path.
                    if (!ece.equals(ErrorCodeEnum.DEVICE_SUCCESS)) {
                        XpContext xpContext = new XpContext(xpMessage);
                        xpContext.switchId();
                        remoteAck.fail(xpContext, ece.getCode(), ece.getMsg());
                    }
                }
            });

        return new CloudBusResult(ErrorCodeEnum.DEVICE_SUCCESS, requestIdFinal);
    }

    @Override
    public ErrorCodeEnum registerService(final String xpId, final XpService xpService, final CloudBusListener listener, final int timeout, final RegisterServiceAck registerServiceAck) {
        if (!mBusCore.init) {
            return ErrorCodeEnum.DEVICE_TYPE_SDK_NOT_INIT;
        }
        if (null == xpService || TextUtils.isEmpty(xpService.getServiceKey())) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (null == listener) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (timeout <= 0) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (null == registerServiceAck) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        final XpDevice gw = getGatewayDevice();
        if (null == gw) {
            return ErrorCodeEnum.DEVICE_LOGIN_FAIL;
        }

        final String finalXpId;
        // An empty xpId registers the service on the gateway device.
        if (TextUtils.isEmpty(xpId)) {
            finalXpId = gw.getXpId();
        } else {
            finalXpId = xpId;
        }

        mBusCore.getWorkerHandler()
            .post(new Runnable() {
                @Override
                public void run() {
                    final XpDevice xpDevice = mXpDeviceManager.getXpDevice(finalXpId);
                    if (null == xpDevice) {
                        registerServiceAck.fail(ErrorCodeEnum.DEVICE_NOT_FOUND.getCode(), ErrorCodeEnum.DEVICE_NOT_FOUND.getMsg());
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("xpId", finalXpId);
                    bundle.putParcelable("serviceInfo", xpService);
                    // This runnable is the only place the listener is added to the device; if the
                    // server rejects the request, the listener is never added.
                    RegisterServiceAckWrapper registerServiceAckWrapper = new RegisterServiceAckWrapper(registerServiceAck, new Runnable() {
                        @Override
                        public void run() {
                            xpDevice.addServiceListener(xpService.getServiceKey(), listener);
                        }
                    });
                    ErrorCodeEnum ece = clientReqToServer("registerService", bundle, timeout, registerServiceAckWrapper);
                    if (!ece.equals(ErrorCodeEnum.DEVICE_SUCCESS)) {
                        registerServiceAck.fail(ece.getCode(), ece.getMsg());
                    }
                }
            });

        return ErrorCodeEnum.DEVICE_SUCCESS;
    }

    @Override
    public ErrorCodeEnum unRegisterService(final String xpId, final XpService xpService) {
        if (!mBusCore.init) {
            return ErrorCodeEnum.DEVICE_TYPE_SDK_NOT_INIT;
        }
        if (null == xpService || TextUtils.isEmpty(xpService.getServiceKey())) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        final XpDevice gw = getGatewayDevice();
        if (null == gw) {
            return ErrorCodeEnum.DEVICE_LOGIN_FAIL;
        }

        final String finalXpId;
        if (TextUtils.isEmpty(xpId)) {
            finalXpId = gw.getXpId();
        } else {
            finalXpId = xpId;
        }

        mBusCore.getWorkerHandler()
            .post(new Runnable() {
                @Override
                public void run() {
                    XpDevice xpDevice = mXpDeviceManager.getXpDevice(finalXpId);
                    if (null == xpDevice) {
                        return;
                    }

                    xpDevice.removeServiceListener(xpService.getServiceKey());

                    Bundle bundle = new Bundle();
                    bundle.putString("xpId", finalXpId);
                    bundle.putParcelable("serviceInfo", xpService);
                    try {
                        long requestId = mBusCore.getGlobalRequestId();
                        mBusCore.clientToServer("unRegisterService", bundle, requestId, true, -1);
                    } catch (Exception e) {
                        Log.e(TAG, "unRegisterService send to server fail!");
                    }
                }
            });

        return ErrorCodeEnum.DEVICE_SUCCESS;
    }

    /**
     * Sends a time log under the same request id as the request it describes; send errors are only
     * logged and never reach the caller.
     */
    private void reportTimeLog(String timeLog, long requestId) {
        Bundle bundle = new Bundle();
        bundle.putString("reportTimeLog", timeLog);
        try {
            mBusCore.clientToServer("logToXp", bundle, requestId, true, -1);
        } catch (Exception e) {
            Log.e(TAG, "heartbeat fail!");
        }
    }
}
