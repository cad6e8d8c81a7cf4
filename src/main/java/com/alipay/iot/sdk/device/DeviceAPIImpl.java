/*
 * Answers device identity and configuration queries with synchronous IPC calls through the client
 * held by APIManager, returning one field of each protobuf response. The identity getters send a
 * null request to a named method and return the response's rv field. The product, supplier, item
 * and SDK-version getters all go through getConfigParam, which sends a short key and returns the
 * response's value field. On a caught exception the stack trace is printed and the getter returns
 * null, or 0 for the status getter. initialize stores the Context that disconnectMqtt passes to
 * DetectionIotSystem, and finallize clears it.
 */
package com.alipay.iot.sdk.device;

import android.content.Context;
import android.util.Log;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.utils.DetectionIotSystem;
import com.alipay.iot.service.proto.ConfigParam;
import com.alipay.iot.service.proto.GetApdidToken;
import com.alipay.iot.service.proto.GetBiztid;
import com.alipay.iot.service.proto.GetIotDid;
import com.alipay.iot.service.proto.GetSn;
import com.alipay.iot.service.proto.GetStatus;
import com.alipay.iot.service.proto.IotXdmDisconnectMqttPb;

import java.lang.reflect.InvocationTargetException;

public class DeviceAPIImpl implements DeviceAPI {
    private static final String TAG = "Device API";

    /**
     * Set only by initialize and cleared by finallize. disconnectMqtt is its only reader.
     */
    private Context context;

    /**
     * Each public config getter passes one of these codes to getConfigParam.
     */
    private static final String CONFIG_PARAM_KEY_APPID = "apid";
    private static final String CONFIG_PARAM_KEY_SUPPLIER_NO = "spno"; //供应商编号
    private static final String CONFIG_PARAM_KEY_APP_ITEM_ID = "apii"; //产品型号
    private static final String CONFIG_PARAM_KEY_SDK_VERSION = "apvn"; //IOTSDK版本号

    @Override
    public String getDeviceId() {
        // Stays null when the call returns no response or throws a caught exception, so callers
        // must handle null.
        String ret = null;
        try {
            // Only the three reflection exceptions are caught. Any runtime exception reaches the
            // caller, including the NullPointerException raised when getIpcClientAPI() returns
            // null.
            GetBiztid.XDeviceManagerGetBiztidResp rspMsg = APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("xdevice_manager_get_biztid", null, GetBiztid.XDeviceManagerGetBiztidResp.class);
            if (rspMsg != null) {
                Log.d(TAG, rspMsg.toString());
                ret = rspMsg.getRv();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public String getDeviceSn() {
        String ret = null;
        try {
            GetSn.XDeviceManagerGetSnResp rspMsg = APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("xdevice_manager_get_sn", null, GetSn.XDeviceManagerGetSnResp.class);
            if (rspMsg != null) {
                Log.d(TAG, rspMsg.toString());
                ret = rspMsg.getRv();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public String getApdidToken() {
        String ret = null;
        try {
            GetApdidToken.XDeviceManagerGetApdidTokenResp rspMsg =
                    APIManager.getInstance().getIpcClientAPI().IpcCallWithPb(
                            "xdevice_manager_get_apdidtoken", null, GetApdidToken.XDeviceManagerGetApdidTokenResp.class);
            if (rspMsg != null) {
                Log.d(TAG, rspMsg.toString());
                ret = rspMsg.getRv();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int getDeviceStatus() {
        // The default is 0, so the caller cannot tell a failed call from a status of 0.
        int ret = 0;
        try {
            GetStatus.XDeviceManagerGetStatusResp rspMsg =
                    APIManager.getInstance().getIpcClientAPI().IpcCallWithPb(
                            "xdevice_manager_get_status", null, GetStatus.XDeviceManagerGetStatusResp.class);
            if (rspMsg != null) {
                Log.d(TAG, rspMsg.toString());
                ret = rspMsg.getRv();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public String getProductKey() {
        return getConfigParam(CONFIG_PARAM_KEY_APPID);
    }

    /**
     * Builds a request holding only the key, such as "spno" for getSupplierId. It calls the config
     * method through NanoIpcCallWithPb, passing 2000 as the last argument, and returns the
     * response's value. It returns null when there is no response or a caught exception occurs.
     */
    private String getConfigParam(String key) {
        String ret = null;
        try {
            ConfigParam.GetConfigParamReq reqMsg = ConfigParam.GetConfigParamReq.newBuilder()
                    .setKey(key)
                    .build();
            ConfigParam.GetConfigParamResp rspMsg =
                    APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb(
                            "xdevice_manager_get_config_param", reqMsg,
                            ConfigParam.GetConfigParamResp.class,
                            2000);
            if (rspMsg != null) {
                Log.d(TAG, rspMsg.toString());
                ret = rspMsg.getValue();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public String getSupplierId() {
        return getConfigParam(CONFIG_PARAM_KEY_SUPPLIER_NO);
    }

    @Override
    public String getItemId() {
        return getConfigParam(CONFIG_PARAM_KEY_APP_ITEM_ID);
    }

    @Override
    public String getIoTSDKVersion() {
        return getConfigParam(CONFIG_PARAM_KEY_SDK_VERSION);
    }

    @Override
    public String getIotDid() {
        // Follows the same pattern as getDeviceId, against the iotdid method.
        String ret = null;
        try {
            GetIotDid.XDeviceManagerGetIotDidResp rspMsg = APIManager.getInstance().getIpcClientAPI().IpcCallWithPb(
                    "xdevice_manager_get_iotdid", null, GetIotDid.XDeviceManagerGetIotDidResp.class);
            if (rspMsg != null) {
                Log.d(TAG, rspMsg.toString());
                ret = rspMsg.getRv();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void disconnectMqtt() {

        try {
            // This check runs before any IPC, using the Context from initialize, which is null
            // before initialize and after finallize. If the check fails, only a debug line is
            // logged and no disconnect request is sent.
            if (!DetectionIotSystem.hasValidQingtingSinagure(context)) {
                Log.d(TAG, "!DetectionIotSystem.hasValidQingtingSinagure(context)");
                return;
            }

            // The request has no content other than a dummy field set to 0.
            IotXdmDisconnectMqttPb.XDeviceManagerDisconnectMqttReq reqMsg = IotXdmDisconnectMqttPb.XDeviceManagerDisconnectMqttReq.newBuilder().setDummy(0).build();


            // The response is discarded and the method returns nothing, so callers cannot tell
            // whether the disconnect took place.
            APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("xdevice_manager_disconnect_mqtt", reqMsg,
                    IotXdmDisconnectMqttPb.XDeviceManagerDisconnectMqttRes.class,
                    2000);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initialize(Context context, String isvId) {
        // disconnectMqtt reads this context, so call this first. The isvId argument is not stored.
        this.context = context;
    }

    @Override
    public void finallize() {
        // After this, disconnectMqtt passes a null context to its check.
        this.context = null;
    }

}
