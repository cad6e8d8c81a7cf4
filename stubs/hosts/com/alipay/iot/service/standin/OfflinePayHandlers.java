// Stand-in for the offline pay module of libIoTSdkClientJni's service side: v1 pay codes bound to
// a token, the POS variant's trades, and v2 order and receipt codes. Codes are derived from what
// the module was given (token or pid, order fields) and kept in the stand-in device, so a later
// verify or query finds them. Result codes are the SDK's OfflinePayStatus and ErrorCode numbers.
package com.alipay.iot.service.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.service.proto.OfflinePay;
import com.google.protobuf.ByteString;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Each handler parses an OfflinePayReq and reads its params bytes as UTF-8 or GB2312, depending on
 * the command. It answers with an OfflinePayRsp carrying a numeric code and an optional UTF-8
 * result. Codes are hashed from the stored token or pid and the request fields, then kept in the
 * device's maps. So init must run before any code is generated, and a code must be generated
 * before it can be verified or parsed.
 */
class OfflinePayHandlers {
    private static final Charset GB2312 = Charset.forName("GB2312");

    private static byte[] answer(int rvCode, String result) {
        OfflinePay.OfflinePayRsp.Builder rsp = OfflinePay.OfflinePayRsp.newBuilder().setRvCode(rvCode);
        if (result != null) {
            rsp.setResult(ByteString.copyFrom(result, StandardCharsets.UTF_8));
        }
        return rsp.build().toByteArray();
    }

    private static String params(byte[] req, Charset charset) throws Exception {
        return OfflinePay.OfflinePayReq.parseFrom(req).getParams().toString(charset);
    }

    private static JSONObject json(String... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put(kv[i], kv[i + 1]);
        }
        return o;
    }

    static void register(Map<String, IoTNativeIpc.Handler> handlers) {
        // v1: 0 ok, 1 write error, 3 not found, 5 not initialised, 8 verify error, 9 wrong param.
        handlers.put("alipay_offlinepay_init", (d, req) -> {
            String token = params(req, StandardCharsets.UTF_8);
            if (!d.offlineStorageWritable) {
                return answer(1, null);
            }
            d.offlineToken = token;
            return answer(0, null);
        });
        handlers.put("alipay_offlinepay_generatePayCode", (d, req) -> {
            JSONObject p;
            try {
                p = JSON.parseObject(params(req, GB2312));
            } catch (Exception e) {
                return answer(9, null);
            }
            if (d.offlineToken == null) {
                return answer(5, null);
            }
            String code = "28" + IoTDevice.hash(d.offlineToken + "|" + p.toJSONString()).replaceAll("[a-f]", "").substring(0, 16);
            d.offlineCodes.put(code, p.getString("outTradeNo"));
            return answer(0, code);
        });
        handlers.put("alipay_offlinepay_verifyPayResult", (d, req) -> {
            JSONObject p;
            try {
                p = JSON.parseObject(params(req, StandardCharsets.UTF_8));
            } catch (Exception e) {
                return answer(9, null);
            }
            String outTradeNo = d.offlineCodes.get(p.getString("payCode"));
            return outTradeNo == null ? answer(8, null) : answer(0, outTradeNo);
        });
        // POS variant: a trade succeeds with an auth code and a positive amount.
        handlers.put("hema_pos_offlinepay_pay", (d, req) -> {
            JSONObject p = JSON.parseObject(params(req, StandardCharsets.UTF_8));
            String outTradeNo = p.getString("outTradeNo");
            boolean ok = outTradeNo != null && p.getString("authCode") != null
                    && p.getDoubleValue("amount") > 0 && d.status() == 1;
            if (ok) {
                d.offlineOrders.put("pos:" + outTradeNo, p.getString("amount"));
            }
            return answer(0, json("resultcode", ok ? "SUCCESS" : "FAIL", "outTradeNo", outTradeNo).toJSONString());
        });
        handlers.put("hema_pos_offlinePay_queryPayResult", (d, req) -> {
            JSONObject p = JSON.parseObject(params(req, StandardCharsets.UTF_8));
            String outTradeNo = p.getString("outTradeNo");
            if (!d.offlineOrders.containsKey("pos:" + outTradeNo)) {
                return answer(10, null);
            }
            return answer(0, json("resultcode", "SUCCESS", "outTradeNo", outTradeNo).toJSONString());
        });
        // v2: 0 ok, 1 not initialised, 8 invalid code, 18 wrong parameter, 19 unknown order number.
        handlers.put("alipay_double_offlinepay_init", (d, req) -> {
            JSONObject p = JSON.parseObject(params(req, StandardCharsets.UTF_8));
            if (p.getString("pid") == null || p.getString("pid").isEmpty()) {
                return answer(18, null);
            }
            d.offlinePid = p.getString("pid");
            return answer(0, null);
        });
        handlers.put("alipay_double_offlinepay_gen_order_code", (d, req) -> {
            if (d.offlinePid == null) {
                return answer(1, null);
            }
            JSONObject p = JSON.parseObject(params(req, GB2312));
            String orderNumber = p.getString("orderNumber");
            String orderCode = "OC" + IoTDevice.hash(d.offlinePid + "|" + orderNumber + "|" + p.getString("amount")
                    + "|" + p.getString("buyerId")).substring(0, 24);
            d.offlineOrders.put(orderNumber, p.getString("amount") + "|" + p.getString("buyerId"));
            return answer(0, json("orderCode", orderCode, "result", "success").toJSONString());
        });
        handlers.put("alipay_double_offlinepay_verify_receipt_code", (d, req) -> {
            if (d.offlinePid == null) {
                return answer(1, null);
            }
            JSONObject p = JSON.parseObject(params(req, GB2312));
            String orderNumber = p.getString("orderNumber");
            String order = d.offlineOrders.get(orderNumber);
            if (order == null || !order.equals(p.getString("amount") + "|" + p.getString("buyerId"))) {
                return answer(19, json("result", "unknown order").toJSONString());
            }
            String code = p.getString("codeStr");
            if (code == null || !code.matches("[0-9A-Za-z]{8,}")) {
                return answer(8, json("result", "invalid code").toJSONString());
            }
            String receipt = "RC" + IoTDevice.hash(d.offlinePid + "|" + orderNumber + "|" + code).substring(0, 24);
            d.offlineCodes.put(receipt, orderNumber);
            return answer(0, json("receiptCodeStr", receipt, "result", "success").toJSONString());
        });
        handlers.put("alipay_double_offlinepay_parse_out_trade_number", (d, req) -> {
            String orderNumber = d.offlineCodes.get(params(req, GB2312));
            if (orderNumber == null) {
                return answer(8, json("result", "invalid code").toJSONString());
            }
            return answer(0, json("outTradeNo", orderNumber, "result", "success").toJSONString());
        });
    }
}
