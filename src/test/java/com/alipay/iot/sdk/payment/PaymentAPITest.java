/*
 * Checks that QR code signing through PaymentAPI and IoTSDKApiV2 returns the device's signature
 * while the device is online. When the device is offline, or no native handler is set, the result
 * is instead a JSON error body, parsed here with fastjson.
 */
package com.alipay.iot.sdk.payment;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.sdk.SdkTestBase;
import com.alipay.iot.sdk.apiv2.IoTSDKApiV2;
import com.alipay.iot.service.standin.IoTNativeIpc;

import org.junit.Test;

public class PaymentAPITest extends SdkTestBase {
    @Test
    public void codesAreSignedByTheDeviceOrAnsweredWithTheErrorBody() throws Exception {
        startSdk();
        PaymentAPI payment = sdk().getPaymentAPI();
        IoTSDKApiV2 v2 = sdk().getIoTSDKApiV2();

        // Both channels must give the same signature for the same code and amount.
        assertEquals(device.paymentSignature("281234567890", "12.50", 1), payment.signWithPaymentQrcode("281234567890", "12.50"));
        assertEquals(device.paymentSignature("281234567890", "12.50", 1), v2.signWithPaymentQrcode("281234567890", "12.50"));

        device.online = false;
        // Offline, the body carries errcode 1 along with the device's apdidToken and biztid and
        // terminalType IOT. Face token signing answers errcode 1 the same way.
        JSONObject error = JSON.parseObject(payment.signWithPaymentQrcode("281234567890", "12.50"));
        assertEquals("1", error.getString("errcode"));
        assertEquals(device.apdidToken(), error.getString("apdidToken"));
        assertEquals(device.biztid(), error.getString("biztid"));
        assertEquals("IOT", error.getString("terminalType"));
        assertEquals("1", JSON.parseObject(v2.signWithFaceToken("ftoken1", "1.00")).getString("errcode"));

        // With no handler for alipay_payment_sign_passive, signWithDelegated answers errcode
        // -1001.
        IoTNativeIpc.setHandler("alipay_payment_sign_passive", null);
        assertEquals("-1001", JSON.parseObject(payment.signWithDelegated("tid1")).getString("errcode"));
    }
}
