// Stand-in for the security element and risk engine behind libIoTSdkClientJni: signatures are
// HMAC-SHA256 under a key derived from the device's serial number, face data is AES-encrypted
// under the same key, and the content-security check rejects text holding one of the device's
// risk words.
package com.alipay.iot.service.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.service.proto.SecurityPB;
import com.google.protobuf.ByteString;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class SecurityHandlers {

    static byte[] deviceKey(IoTDevice d) throws Exception {
        return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(("se/" + d.sn).getBytes(StandardCharsets.UTF_8)), 16);
    }

    static String sign(IoTDevice d, byte[] data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(deviceKey(d), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(data));
    }

    static byte[] encrypt(IoTDevice d, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(deviceKey(d), "AES"));
        return cipher.doFinal(data);
    }

    static void register(Map<String, IoTNativeIpc.Handler> handlers) {
        handlers.put("security_ipc_sign", (d, req) -> SecurityPB.SecuritySignRsp.newBuilder()
                .setRv(sign(d, SecurityPB.SecuritySignReq.parseFrom(req).getParam().getBytes(StandardCharsets.UTF_8)))
                .build().toByteArray());
        handlers.put("security_ipc_face_sign", (d, req) -> SecurityPB.SecurityEncryptRsp.newBuilder()
                .setRv(sign(d, SecurityPB.SecurityEncryptReq.parseFrom(req).getParam().toByteArray()))
                .build().toByteArray());
        handlers.put("security_ipc_face_encrypt", (d, req) -> SecurityPB.SecurityEncryptRsp.newBuilder()
                .setRv(Base64.getEncoder().encodeToString(encrypt(d, SecurityPB.SecurityEncryptReq.parseFrom(req).getParam().toByteArray())))
                .build().toByteArray());
        handlers.put("security_ipc_face_block_encrypt", (d, req) -> SecurityPB.SecurityEncryptBlockRsp.newBuilder()
                .setRv(ByteString.copyFrom(encrypt(d, SecurityPB.SecurityEncryptBlockReq.parseFrom(req).getParam().toByteArray())))
                .build().toByteArray());
        handlers.put("security_ipc_get_kid", (d, req) -> SecurityPB.SecurityGetKIdRsp.newBuilder()
                .setRv("KID" + IoTDevice.hash("se/" + d.sn).substring(0, 12))
                .build().toByteArray());
        handlers.put("apdid_ipc_get_risk_result", (d, req) -> {
            SecurityPB.ApdidGetRiskResultReq r = SecurityPB.ApdidGetRiskResultReq.parseFrom(req);
            JSONObject props = JSON.parseObject(r.getProperties());
            String verdict;
            if ("text_detect".equals(r.getUaName())) {
                String text = new String(Base64.getDecoder().decode(props.getString("contentText")), StandardCharsets.UTF_8);
                verdict = "pass";
                for (String word : d.riskWords) {
                    if (text.contains(word)) {
                        verdict = "reject";
                    }
                }
            } else if ("picture_detect".equals(r.getUaName())) {
                verdict = props.getString("contentPictureData").isEmpty() ? "reject" : "pass";
            } else {
                verdict = "unknown";
            }
            d.riskChecks.add(r.getUaName() + "^" + props.getString("appId") + "^" + verdict);
            JSONObject result = new JSONObject();
            result.put("status", verdict);
            return SecurityPB.ApdidGetRiskResultRsp.newBuilder().setRiskResult(result.toJSONString()).build().toByteArray();
        });
    }
}
