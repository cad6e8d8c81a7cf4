/*
 * Turns each security call into one protobuf request sent through the IPC client that APIManager
 * supplies, then maps the reply to a string, a byte array or a risk result. Signing and the risk
 * lookup use the plain IPC call. The four face methods first check the SDK version through
 * hasSEApi and then use the Nano call with an explicit timeout. No state is kept between calls. On
 * a null reply or a caught reflection exception, getRiskResult returns an empty result object and
 * every other method returns null.
 */
package com.alipay.iot.sdk.security;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.service.proto.SecurityPB;
import com.alipay.iot.util.SystemTools;
import com.google.protobuf.ByteString;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SecurityAPIImpl implements SecurityAPI {
    private static final String TAG = "SecurityAPI";
    /**
     * Passed to the Nano calls in faceSign, faceEncrypt and getFaceKID; faceBlockEncrypt alone
     * uses the longer limit below.
     */
    private static final int NANO_IPC_CALL_SHORT_TIMEOUT = 20000; //20s
    private static final int NANO_IPC_CALL_LONG_TIMEOUT = 480000; //480s
    /**
     * These lifecycle hooks are empty because the class holds no fields; each method fetches the
     * IPC client from APIManager when it runs.
     */
    @Override
    public void initialize(Context context, String productKey) {

    }

    @Override
    public void finallize() {

    }

    @Override
    public String securitySign(String originValue) {
        // Null or empty input returns null without any IPC request, which is the same value a
        // failed call yields.
        if (!TextUtils.isEmpty(originValue)) { 
            try {
                SecurityPB.SecuritySignReq reqMsg = SecurityPB.SecuritySignReq.newBuilder().setParam(originValue).build();
                // Only the three reflection exceptions are caught and turned into a null result;
                // any other runtime exception from the IPC client reaches the caller.
                SecurityPB.SecuritySignRsp rspMsg = APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("security_ipc_sign", reqMsg, SecurityPB.SecuritySignRsp.class);
                if (null != rspMsg) {
                    Log.d(TAG, rspMsg.toString());
                    return rspMsg.getRv();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public EdgeRiskResult getRiskResult(String uaName, Map<String, String> properties) {
        // Created first so that every exit, including rejected input and swallowed failures,
        // returns a non-null EdgeRiskResult; only a non-null reply fills in its risk text.
        EdgeRiskResult edgeRiskResult = new EdgeRiskResult();
        if (TextUtils.isEmpty(uaName) || null == properties || properties.size() == 0) {
            return edgeRiskResult;
        }

        // 将properties转成JSON串
        JSONObject jsonObj = new JSONObject();
        // If put throws, the swallowed exception ends the loop at that entry, and the entries
        // added so far are still sent.
        try {
            Iterator<Map.Entry<String, String>> entries = properties.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, String> entry = entries.next();
                String key = entry.getKey();
                String value = entry.getValue();
                jsonObj.put(key, value);
            }
        } catch (Exception e) {
        }
        // For example, the map {deviceId=abc} becomes the text {"deviceId":"abc"}, which travels
        // as one field of the request next to uaName.
        String strProperties = jsonObj.toString();

        // 发送IPC请求
        try {
            // The final catch of Exception means that any failure here, not only a reflection
            // error, leaves the result empty instead of propagating.
            SecurityPB.ApdidGetRiskResultReq reqMsg = SecurityPB.ApdidGetRiskResultReq.newBuilder().setUaName(uaName).setProperties(strProperties).build();
            SecurityPB.ApdidGetRiskResultRsp rspMsg = APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("apdid_ipc_get_risk_result", reqMsg, SecurityPB.ApdidGetRiskResultRsp.class);
            if (null != rspMsg) {
                Log.d(TAG, rspMsg.toString());
                String riskResult = rspMsg.getRiskResult();
                edgeRiskResult.setEdegeRiskResult(riskResult);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return edgeRiskResult;
    }

    @Override
    public String faceSign(byte[] originalBytes) {
        // An older or unknown SDK version returns null before any input check or IPC request.
        if (!hasSEApi()) {
            Log.d(TAG, "!hasSEApi");
            return null;
        }

        if (null != originalBytes) {
            try {
                Log.d(TAG, "faceSign begin");
                // ByteString.copyFrom copies the array, so later changes to originalBytes do not
                // alter the request; an empty array is still sent.
                SecurityPB.SecurityEncryptReq reqMsg = SecurityPB.SecurityEncryptReq.newBuilder().setParam(ByteString.copyFrom(originalBytes)).build();
                SecurityPB.SecurityEncryptRsp rspMsg = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("security_ipc_face_sign", reqMsg, SecurityPB.SecurityEncryptRsp.class, NANO_IPC_CALL_SHORT_TIMEOUT);
                if (null != rspMsg) {
                    Log.d(TAG, rspMsg.toString());
                    return rspMsg.getRv();
                }
                Log.d(TAG, "faceEncrypt result = null");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    @Override
    public String faceEncrypt(byte[] originalBytes) {
        if (!hasSEApi()) {
            Log.d(TAG, "!hasSEApi");
            return null;
        }

        if (null != originalBytes) {
            try {
                Log.d(TAG, "faceEncrypt begin, len = " + originalBytes.length);
                // This uses the same request type and short timeout as faceSign; only the IPC
                // method name differs.
                SecurityPB.SecurityEncryptReq reqMsg = SecurityPB.SecurityEncryptReq.newBuilder().setParam(ByteString.copyFrom(originalBytes)).build();
                SecurityPB.SecurityEncryptRsp rspMsg = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("security_ipc_face_encrypt", reqMsg, SecurityPB.SecurityEncryptRsp.class, NANO_IPC_CALL_SHORT_TIMEOUT);
                if (null != rspMsg) {
                    Log.d(TAG, rspMsg.toString());
                    return rspMsg.getRv();
                }
                Log.d(TAG, "faceEncrypt result = null");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public String getFaceKID() {
        if (!hasSEApi()) {
            Log.d(TAG, "!hasSEApi");
            return null;
        }

        try {
            Log.d(TAG, "getFaceKID begin");
            SecurityPB.SecurityGetKIdReq reqMsg = SecurityPB.SecurityGetKIdReq.newBuilder().build();
            SecurityPB.SecurityGetKIdRsp rspMsg = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("security_ipc_get_kid", reqMsg, SecurityPB.SecurityGetKIdRsp.class, NANO_IPC_CALL_SHORT_TIMEOUT);
            if (null != rspMsg) {
                Log.d(TAG, rspMsg.toString());
                return rspMsg.getRv();
            }
            Log.d(TAG, "faceEncrypt result = null");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public byte[] faceBlockEncrypt(byte[] originalBytes) {
        if (!hasSEApi()) {
            Log.d(TAG, "!hasSEApi");
            return null;
        }

        // The version check runs first, so on an old version the result is null whatever the
        // input.
        if (null == originalBytes) {
            return null;
        }

        try {
            Log.d(TAG, "faceBlockEncrypt begin, len = " + originalBytes.length);
            SecurityPB.SecurityEncryptBlockReq reqMsg = SecurityPB.SecurityEncryptBlockReq.newBuilder().setParam(ByteString.copyFrom(originalBytes)).build();
            // This is the only face call with the long timeout; the reply's bytes come back as a
            // new array from toByteArray.
            SecurityPB.SecurityEncryptBlockRsp rspMsg = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("security_ipc_face_block_encrypt", reqMsg, SecurityPB.SecurityEncryptBlockRsp.class, NANO_IPC_CALL_LONG_TIMEOUT);
            if (null != rspMsg) {
                Log.d(TAG, "faceBlockEncrypt, len = " + rspMsg.getRv().size());
                return rspMsg.getRv().toByteArray();
            }
            Log.d(TAG, "faceBlockEncrypt result = null");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    private boolean hasSEApi() {
        // A null or empty version counts as unsupported. A versionCompare result of zero or more
        // against 3.2.1, the version the interface declares for the face methods, counts as
        // supported.
        String versionName = APIManager.getInstance().getDeviceAPI().getIoTSDKVersion();
        if (TextUtils.isEmpty(versionName)) {
            return false;
        } else if (SystemTools.versionCompare(versionName, "3.2.1") >= 0) {
            return true;
        } else {
            return false;
        }
    }
}
