/*
 * A second offline-pay client over the same IPC channel. Each method wraps its string argument,
 * either as-is or inside a small JSON object, into an OfflinePayReq and sends it under a fixed
 * command name. The return code is converted to an OfflinePayStatus or a HemaPosOfflinePayStatus.
 * The first three calls use IpcCallWithPb with no explicit timeout, while the hemaPos calls use
 * NanoIpcCallWithPb with a 30 s timeout. Reply payloads are decoded as UTF-8, trimmed, and handed
 * back as text rather than parsed. Any Throwable inside a call is logged and the result built so
 * far is returned.
 */
package com.alipay.iot.sdk.offlinepay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.log.Logger;
import com.alipay.iot.service.proto.OfflinePay;
import com.google.protobuf.ByteString;

import org.json.JSONObject;

public class OfflinePayAPIImpl implements OfflinePayAPI {
    private static final String TAG = "OfflinePayAPI";

    /**
     * Empty body; neither argument is kept.
     */
    @Override
    public void initialize(Context context, String isvId) {
    }

    @Override
    public void finallize() {
    }

    /**
     * 离线初始化
     *
     * @return the OfflinePayStatus
     */
    @Override
    public OfflinePayStatus initOfflineCode(String bindResult) {
        // Both null and "" return RV_INVALID_PARAMS without making any IPC call.
        if (TextUtils.isEmpty(bindResult)) {
            return OfflinePayStatus.RV_INVALID_PARAMS;
        }
        // token is just another name for bindResult; the bind result is sent unchanged, UTF-8
        // encoded.
        String token = bindResult;
        try {
            final OfflinePay.OfflinePayReq reqMsg = OfflinePay.OfflinePayReq.newBuilder()
                    .setParams(ByteString.copyFrom(token.getBytes("utf-8"))).build();
            // No timeout argument is passed here, unlike the NanoIpcCallWithPb calls further down.
            OfflinePay.OfflinePayRsp rspMsg = APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("alipay_offlinepay_init", reqMsg, OfflinePay.OfflinePayRsp.class);
            if (rspMsg != null) {
                int err = rspMsg.getRvCode();
                Logger.d(TAG, "OfflinePayStatus:" + err);
                // Returns from inside the try; only a null reply or a thrown error falls through
                // to RV_UNKNOWN.
                return OfflinePayStatus.valueOf(err);
            } else {
                Logger.e(TAG, "rspMsg is null");
            }
        } catch (Throwable e) {
            Logger.e(TAG, e.getMessage());
        }
        return OfflinePayStatus.RV_UNKNOWN;
    }

    /**
     * 生成离线付款码
     */
    @Override
    public GeneratePayCodeResult generatePayCode(String jsonParams) {
        GeneratePayCodeResult result = new GeneratePayCodeResult();
        if (TextUtils.isEmpty(jsonParams)) {
            result.status = OfflinePayStatus.RV_INVALID_PARAMS;
            return result;
        }
        try {
            // jsonParams is neither parsed nor checked as JSON. It is sent GB2312-encoded, while
            // the reply is decoded as UTF-8.
            final OfflinePay.OfflinePayReq reqMsg = OfflinePay.OfflinePayReq.newBuilder()
                    .setParams(ByteString.copyFrom(jsonParams.getBytes("GB2312"))).build();
            Logger.d(TAG, "generatePayCode");
            OfflinePay.OfflinePayRsp rspMsg = APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("alipay_offlinepay_generatePayCode", reqMsg, OfflinePay.OfflinePayRsp.class);
            if (rspMsg != null) {
                int err = rspMsg.getRvCode();
                Logger.d(TAG, "OfflinePayStatus:" + err);
                // status is set before the payload is read, so a failure while reading the payload
                // keeps the mapped code.
                result.status = OfflinePayStatus.valueOf(err);
                String resultString = null;
                if (rspMsg.getResult() != null) {
                    resultString = rspMsg.getResult().toStringUtf8();
                }
                if (null != resultString) {
                    // The payload goes back as trimmed raw text; parsing it is left to the caller.
                    result.result = resultString.trim();
                }
            } else {
                Logger.e(TAG, "rspMsg is null");
            }
        } catch (Throwable e) {
            Logger.e(TAG, e.getMessage());
        }
        return result;
    }


    @Override
    public VerifyResult verifyPayResult(String resultString) {
        VerifyResult result = new VerifyResult();
        if (TextUtils.isEmpty(resultString)) {
            result.status = OfflinePayStatus.RV_INVALID_PARAMS;
            return result;
        }
        try {
            final OfflinePay.OfflinePayReq reqMsg = OfflinePay.OfflinePayReq.newBuilder()
                    .setParams(ByteString.copyFrom(resultString.getBytes("UTF-8"))).build();
            OfflinePay.OfflinePayRsp rspMsg = APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("alipay_offlinepay_verifyPayResult", reqMsg, OfflinePay.OfflinePayRsp.class);
            if (rspMsg != null) {
                int err = rspMsg.getRvCode();
                Logger.d(TAG, "OfflinePayStatus:" + err);
                result.status = OfflinePayStatus.valueOf(err);
                String outTradeNo = null;
                if (rspMsg.getResult() != null) {
                    // The whole payload is the out trade number rather than JSON; only surrounding
                    // whitespace is trimmed.
                    outTradeNo = rspMsg.getResult().toStringUtf8();
                }
                if (null != outTradeNo) {
                    result.outTradeNo = outTradeNo.trim();
                }
            } else {
                Logger.e(TAG, "rspMsg is null");
            }
        } catch (Throwable e) {
            Logger.e(TAG, e.getMessage());
        }
        return result;
    }

    @Override
    public HemaPosOfflinePayResult hemaPosOfflinePay(String params) {
        HemaPosOfflinePayResult result = new HemaPosOfflinePayResult();
        // Starting at RV_UNKNOWN means a null reply or a caught error returns that status, with
        // result.result left as constructed.
        result.status = HemaPosOfflinePayStatus.RV_UNKNOWN;
        try {
            // params is not checked: a null makes getBytes throw a NullPointerException, which the
            // catch turns into an RV_UNKNOWN return.
            final OfflinePay.OfflinePayReq reqMsg = OfflinePay.OfflinePayReq.newBuilder()
                    .setParams(ByteString.copyFrom(params.getBytes("UTF-8"))).build();
            Logger.d(TAG, "hemaPosOfflinePay:" + params);
            Log.d(TAG, "hemaPosOfflinePay:" + params);
            OfflinePay.OfflinePayRsp rspMsg = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("hema_pos_offlinepay_pay", reqMsg, OfflinePay.OfflinePayRsp.class, 30 * 1000);
            if (rspMsg != null) {
                int err = rspMsg.getRvCode();
                Logger.d(TAG, "OfflinePayStatus:" + err);
                String resultString = null;
                if (rspMsg.getResult() != null) {
                    resultString = rspMsg.getResult().toStringUtf8();
                }
                // The status needs the payload as well as the code, because for code 0 the
                // resultcode field in the JSON decides between success and failure.
                result.status = HemaPosOfflinePayStatus.valueOf(err, resultString);
                if (null != resultString) {
                    result.result = resultString.trim();
                }
            } else {
                Logger.e(TAG, "rspMsg is null");
            }
        } catch (Throwable e) {
            Logger.e(TAG, e.getMessage());
        }

        // Runs on every path, including after an exception; string concatenation prints "null"
        // when result.result is unset.
        Logger.d(TAG, "hemaPosOfflinePay result:" + result.status + result.result);
        Log.d(TAG, "hemaPosOfflinePay result:" + result.status + result.result);
        return result;
    }

    @Override
    public HemaPosOfflinePayResult hemaPosOfflineQueryPayResult(String outTradeNo) {
        // Behaves like the two-argument overload called with isBlock true: same command name, same
        // timeout, same status mapping.
        HemaPosOfflinePayResult result = new HemaPosOfflinePayResult();
        result.status = HemaPosOfflinePayStatus.RV_UNKNOWN;
        try {
            boolean isBlock = true;
            JSONObject object = new JSONObject();
            // If outTradeNo is null, org.json's put removes the key, so the request holds only
            // isBlock.
            object.put("outTradeNo", outTradeNo);
            object.put("isBlock", isBlock);
            String json = object.toString();
            final OfflinePay.OfflinePayReq reqMsg = OfflinePay.OfflinePayReq.newBuilder()
                    .setParams(ByteString.copyFrom(json.getBytes("UTF-8"))).build();
            Logger.d(TAG, "hemaPosOfflineQueryPayResult:" + json);
            Log.d(TAG, "hemaPosOfflineQueryPayResult:" + json);
            OfflinePay.OfflinePayRsp rspMsg = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("hema_pos_offlinePay_queryPayResult", reqMsg, OfflinePay.OfflinePayRsp.class, 30 * 1000);
            if (rspMsg != null) {
                int err = rspMsg.getRvCode();
                Logger.d(TAG, "OfflinePayStatus:" + err);
                String resultString = null;
                if (rspMsg.getResult() != null) {
                    resultString = rspMsg.getResult().toStringUtf8();
                }
                // The status is mapped through HemaPosOfflinePayStatus.valueOf, so code 10 means
                // failed and code 0 is decided by resultcode.
                result.status = HemaPosOfflinePayStatus.valueOf(err, resultString);
                if (null != resultString) {
                    result.result = resultString.trim();
                }
            } else {
                Logger.e(TAG, "rspMsg is null");
            }
        } catch (Throwable e) {
            Logger.e(TAG, e.getMessage());
        }

        Logger.d(TAG, "hemaPosOfflineQueryPayResult result:" + result.status + result.result);
        Log.d(TAG, "hemaPosOfflineQueryPayResult result:" + result.status + result.result);
        return result;
    }

    @Override
    public HemaPosOfflinePayResult hemaPosOfflineQueryPayResult(String outTradeNo, boolean isBlock) {
        HemaPosOfflinePayResult result = new HemaPosOfflinePayResult();
        result.status = HemaPosOfflinePayStatus.RV_UNKNOWN;
        try {
            JSONObject object = new JSONObject();
            object.put("outTradeNo", outTradeNo);
            object.put("isBlock", isBlock);
            String json = object.toString();
            final OfflinePay.OfflinePayReq reqMsg = OfflinePay.OfflinePayReq.newBuilder()
                    .setParams(ByteString.copyFrom(json.getBytes("UTF-8"))).build();
            Logger.d(TAG, "hemaPosOfflineQueryPayResult:" + json);
            Log.d(TAG, "hemaPosOfflineQueryPayResult:" + json);
            OfflinePay.OfflinePayRsp rspMsg = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("hema_pos_offlinePay_queryPayResult", reqMsg, OfflinePay.OfflinePayRsp.class, 30 * 1000);
            if (rspMsg != null) {
                int err = rspMsg.getRvCode();
                Logger.d(TAG, "OfflinePayStatus:" + err);
                String resultString = null;
                if (rspMsg.getResult() != null) {
                    resultString = rspMsg.getResult().toStringUtf8();
                }
                // As in the other hemaPos calls, a null or malformed payload with code 0 leaves
                // the status at RV_UNKNOWN.
                result.status = HemaPosOfflinePayStatus.valueOf(err, resultString);
                if (null != resultString) {
                    result.result = resultString.trim();
                }
            } else {
                Logger.e(TAG, "rspMsg is null");
            }
        } catch (Throwable e) {
            Logger.e(TAG, e.getMessage());
        }

        // These two log lines run after the try on every path, so each query logs its final status
        // and payload.
        Logger.d(TAG, "hemaPosOfflineQueryPayResult result:" + result.status + result.result);
        Log.d(TAG, "hemaPosOfflineQueryPayResult result:" + result.status + result.result);
        return result;
    }
}
