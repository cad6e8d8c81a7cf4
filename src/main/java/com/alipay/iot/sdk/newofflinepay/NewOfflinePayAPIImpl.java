/*
 * Sends offline-pay operations to an underlying service over IPC and turns its replies into result
 * objects. Each method first checks its arguments for null. It then packs them into an
 * OfflinePayReq, either as a JSON params string or, for parseOutTradeNo, as the raw code string.
 * The request goes out through APIManager's IPC client under a fixed command name with a timeout.
 * The integer reply code is mapped through ErrorCode.valueOf, and any result payload is read as
 * UTF-8 JSON into the result's fields. The methods share no state besides TAG, and initialize and
 * finallize have empty bodies.
 */
package com.alipay.iot.sdk.newofflinepay;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.log.Logger;
import com.alipay.iot.service.proto.OfflinePay;
import com.google.protobuf.ByteString;

public class NewOfflinePayAPIImpl implements NewOfflinePayAPI {
    private static final String TAG = "NewOfflinePayAPI";

    /**
     * Empty body: the context and isvId are not stored, so calling it has no effect here.
     */
    @Override
    public void initialize(Context context, String isvId) {
    }

    @Override
    public void finallize() {
    }

    @Override
    public InitResult init(InitInfo initObj) {
        // errorcode is only overwritten on bad parameters or when a reply arrives, so a null reply
        // or a thrown error returns whatever default InitResult gives it.
        InitResult result = new InitResult();
        try {

            JSONObject json = new JSONObject();
            // Only null is rejected; an empty pid or dataPath passes and is forwarded as-is.
            if (null == initObj || null == initObj.pid || null == initObj.dataPath)
            {
                result.errorcode = ErrorCode.RV_WRONG_PARAM;
                return result;
            }
            json.put("pid",initObj.pid);
            json.put("dataPath",initObj.dataPath);
            //发送请求给底层服务
            String initparam = JSON.toJSONString(json);
            final OfflinePay.OfflinePayReq reqMsg = OfflinePay.OfflinePayReq.newBuilder()
                    .setParams(ByteString.copyFrom(initparam.getBytes("utf-8"))).build();
            // Blocking call with a 30 000 ms timeout (30 * 1000); a null reply leaves errorcode
            // untouched.
            OfflinePay.OfflinePayRsp rspMsg = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("alipay_double_offlinepay_init", reqMsg, OfflinePay.OfflinePayRsp.class, 30 * 1000);
            //解析结果
            if (rspMsg != null) {
                int err = rspMsg.getRvCode();
                Log.e(TAG, "rspMsg errcode:" + err);
                // Codes 0 to 19 map to their constants; any other value, for example 42, becomes
                // RV_UNKNOWN. The reply's result payload is not read by init.
                result.errorcode = ErrorCode.valueOf(err);
            } else {
                Log.e(TAG, "rspMsg is null");
            }
        } catch (Throwable e) {
            // Throwable covers both encoding and IPC failures; it is only logged, and the partly
            // filled result is returned.
            Log.e(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Writes each byte as two lowercase hex digits, masking with 0xFF so negative bytes print
     * unsigned: byte -1 gives "ff", and byte 10 gives "a", which is padded to "0a". An empty array
     * yields "". Here it is used to log the brief's GB2312 bytes.
     */
    public static String bytes2hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        String tmp = "";
        for (byte b : bytes) {
            tmp = Integer.toHexString(0XFF & b);
            if (tmp.length() == 1) {
                tmp = "0" + tmp;
            }
            sb.append(tmp);
        }
        return sb.toString();

    }

    @Override
    public GenOrderCodeResult genOrderCode(OrderInfo orderObj) {
        GenOrderCodeResult result = new GenOrderCodeResult();
        try {

            // All four order fields must be non-null, or the method returns RV_WRONG_PARAM without
            // making any IPC call.
            if (null == orderObj
                    || null == orderObj.orderNumber
                    || null == orderObj.brief
                    || null == orderObj.amount
                    || null == orderObj.buyerId )
            {
                result.errorcode = ErrorCode.RV_WRONG_PARAM;
                return result;
            }
            JSONObject json = new JSONObject();

            json.put("orderNumber", orderObj.orderNumber);
            json.put("brief", orderObj.brief);
            json.put("amount", orderObj.amount);
            json.put("buyerId", orderObj.buyerId);



            String param = JSON.toJSONString(json);
            Log.e(TAG,"orderObj.brief" + bytes2hex(orderObj.brief.getBytes("GB2312")));
            // The request is GB2312-encoded, so characters in brief that GB2312 cannot hold are
            // replaced by getBytes. The reply below is decoded as UTF-8, so the two directions use
            // different charsets.
            final OfflinePay.OfflinePayReq reqMsg = OfflinePay.OfflinePayReq.newBuilder()
                    .setParams(ByteString.copyFrom(param.getBytes("GB2312"))).build();
            OfflinePay.OfflinePayRsp rspMsg = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("alipay_double_offlinepay_gen_order_code", reqMsg, OfflinePay.OfflinePayRsp.class, 30 * 1000);
            if (rspMsg != null) {
                int err = rspMsg.getRvCode();
                // errorcode is set before the payload is parsed, so a parse failure caught below
                // still returns the service's code.
                result.errorcode = ErrorCode.valueOf(err);
                String resultString = null;
                if (rspMsg.getResult() != null) {
                    resultString = rspMsg.getResult().toStringUtf8();
                }
                if (null != resultString) {
                    // The payload is expected to be JSON with orderCode and result keys;
                    // fastjson's getString gives null for an absent key.
                    JSONObject result_js = JSON.parseObject(resultString.trim());
                    result.orderCode = result_js.getString("orderCode");
                    result.resultMsg = result_js.getString("result");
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
    public VerifyResult verifyReceiptCode(String codeString, OrderInfo orderObj) {
        VerifyResult result = new VerifyResult();
        try {
            // Takes the same four order fields as genOrderCode plus the scanned code string; a
            // null in any of them returns RV_WRONG_PARAM before any IPC call.
            if (null == orderObj
                    || null == orderObj.orderNumber
                    || null == orderObj.brief
                    || null == orderObj.amount
                    || null == orderObj.buyerId
                    || null == codeString)
            {
                result.errorcode = ErrorCode.RV_WRONG_PARAM;
                return result;
            }
            JSONObject json = new JSONObject();
            json.put("orderNumber", orderObj.orderNumber);
            json.put("brief", orderObj.brief);
            json.put("amount", orderObj.amount);
            json.put("buyerId", orderObj.buyerId);
            // The scanned code is sent in the same JSON object as the order, under the key
            // codeStr.
            json.put("codeStr",codeString);


            String param = JSON.toJSONString(json);
            Log.e(TAG,"orderObj.brief" + bytes2hex(orderObj.brief.getBytes("GB2312")));
            final OfflinePay.OfflinePayReq reqMsg = OfflinePay.OfflinePayReq.newBuilder()
                    .setParams(ByteString.copyFrom(param.getBytes("GB2312"))).build();
            OfflinePay.OfflinePayRsp rspMsg = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("alipay_double_offlinepay_verify_receipt_code", reqMsg, OfflinePay.OfflinePayRsp.class, 30 * 1000);
            if (rspMsg != null) {
                int err = rspMsg.getRvCode();
                result.errorcode = ErrorCode.valueOf(err);
                String resultString = null;
                if (rspMsg.getResult() != null) {
                    resultString = rspMsg.getResult().toStringUtf8();
                }
                //解析结果
                if (null != resultString) {
                    JSONObject result_js = JSON.parseObject(resultString.trim());
                    // receiptCodeStr and result are read from the reply; absent keys leave the
                    // fields null.
                    result.receiptCodeStr = result_js.getString("receiptCodeStr");
                    result.resultMsg = result_js.getString("result");

                } else {
                    // This is only logged; errorcode keeps the code mapped from the reply.
                    Logger.e(TAG, "resultString is null");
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
    public ParseOutTradeNoResult parseOutTradeNo(String codeString) {
        ParseOutTradeNoResult result = new ParseOutTradeNoResult();
        try {
            if (null == codeString)
            {
                result.errorcode = ErrorCode.RV_WRONG_PARAM;
                return result;
            }
            // Unlike the other calls, the params payload is the code string itself, GB2312-encoded
            // and not wrapped in JSON.
            final OfflinePay.OfflinePayReq reqMsg = OfflinePay.OfflinePayReq.newBuilder()
                    .setParams(ByteString.copyFrom(codeString.getBytes("GB2312"))).build();
            // Uses a 5 000 ms timeout (5 * 1000), shorter than the 30 s used by the order calls.
            OfflinePay.OfflinePayRsp rspMsg = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("alipay_double_offlinepay_parse_out_trade_number", reqMsg, OfflinePay.OfflinePayRsp.class, 5 * 1000);
            if (rspMsg != null) {
                int err = rspMsg.getRvCode();
                result.errorcode = ErrorCode.valueOf(err);
                String resultString = null;
                if (rspMsg.getResult() != null) {
                    resultString = rspMsg.getResult().toStringUtf8();
                }
                //解析结果
                if (null != resultString) {
                    JSONObject result_js = JSON.parseObject(resultString.trim());
                    // outTradeNo and result come from the reply JSON, and an absent key leaves its
                    // field null. errorcode is already set, so a parse failure keeps the service's
                    // code.
                    result.outTradeNo = result_js.getString("outTradeNo");
                    result.resultMsg = result_js.getString("result");
                } else {
                    Logger.e(TAG, "resultString is null");
                }
            } else {
                Logger.e(TAG, "rspMsg is null");
            }
        } catch (Throwable e) {
            Logger.e(TAG, e.getMessage());
        }
        return result;
    }

}
