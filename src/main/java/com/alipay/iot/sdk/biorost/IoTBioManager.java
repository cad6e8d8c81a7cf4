/*
 * Connects the transport libraries to the application. init loads the native library and gives the
 * application context to the bifrost and transport environment helpers. activeLiteRpc and
 * activeLiteMqtt then activate the two channels. RPC calls go through proxies from getRpcProxy,
 * with headers set on each proxy by setRequestHeaders. MQTT subscriptions are handed on to
 * MqttSubscribeService.
 */
package com.alipay.iot.sdk.biorost;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostActivateInfo;
import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostActivateService;
import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostActivateServiceFactory;
import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostLoadLibraryFactory;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttActivateInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttMessageCallback;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttService;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttServiceFactory;
import com.alipay.bifrost.BifrostEnvUtils;
import com.alipay.iot.sdk.biorost.mqtt.MqttSubscribeService;
import com.alipay.iot.sdk.utils.AlipayIoTLogger;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.framework.service.common.MpaasRpcServiceFactory;

public class IoTBioManager {
    private static final String TAG = "IoTBioManager";
    private Context mContext;

    private static IoTBioManager sInstance = null;

    /**
     * Lazy singleton without locking; the first call creates the instance and later calls return
     * it.
     */
    public static IoTBioManager getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        sInstance = new IoTBioManager();
        return sInstance;
    }


    public synchronized void init(Context context) {
        // Keeps the application context instead of the one passed in, so a shorter-lived context
        // such as an Activity is not held.
        mContext = context.getApplicationContext();
        BifrostLoadLibraryFactory.getInstance().loadLibrary();
        BifrostEnvUtils.setContext(mContext);
        TransportEnvUtil.setContext(mContext);
    }

    /**
     * 激活RPC通道
     */
    public synchronized boolean activeLiteRpc(BifrostActivateInfo bifrostActivateInfo) {
        // Exceptions from activate are logged and reported as false, so the caller cannot tell a
        // thrown error from a refused activation.
        boolean activated = false;
        BifrostActivateService bifrostActivateService = BifrostActivateServiceFactory.getInstance();
        try {
            activated = bifrostActivateService.activate(bifrostActivateInfo);
            AlipayIoTLogger.d(TAG, "activateBifrost activated = " + activated);
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, "activateBifrost:" + e);
        }
        return activated;
    }

    /**
     * 激活Mqtt通道
     */
    public synchronized boolean activeLiteMqtt(MqttActivateInfo mqttActivateInfo) {
        // Unlike activeLiteRpc, exceptions from activate are not caught here and reach the caller.
        MqttService mqttService = MqttServiceFactory.getInstance();
        boolean activated = mqttService.activate(mqttActivateInfo);
        return activated;
    }

    public boolean isMqttConnected() {
        return MqttServiceFactory.getInstance().isMqttConnOk();
    }

    /**
     * 设置rpc请求header
     */
    public void setRequestHeaders(String sofaGroupName, String iotLdcUid, String authPk, Object obj) {
        // Headers attach to the invoke context of the given proxy obj. The two optional headers
        // are skipped when empty, while auth-product-key is always added, even when authPk is null
        // or empty.
        RpcInvokeContext rpcInvokeContext = MpaasRpcServiceFactory.getInstance().getRpcInvokeContext(obj);
        if (!TextUtils.isEmpty(sofaGroupName)) {
            rpcInvokeContext.addRequestHeader("sofa-group-name", sofaGroupName);
        }
        if (!TextUtils.isEmpty(iotLdcUid)) {
            rpcInvokeContext.addRequestHeader("x-iot-ldc-uid", iotLdcUid);
        }
        rpcInvokeContext.addRequestHeader("auth-product-key", authPk);
    }

    public <T> T getRpcProxy(Class<T> type) {
        // Unchecked cast of the factory's proxy to the requested interface type.
        return (T) MpaasRpcServiceFactory.getInstance().getRpcProxy(type);
    }

    public void subscribeMqttMsg(String topic, MqttMessageCallback<?> callback) {
        MqttSubscribeService.getInstance().subscribeTopic(topic, callback);
    }

}
