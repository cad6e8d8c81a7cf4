package com.alipay.iot.sdk.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.APIManagerTest;
import com.alipay.iot.sdk.ShadowAPIManager;
import com.alipay.iot.sdk.apiv2.IoTSDKApiV2;
import com.alipay.iot.sdk.inspect.ShadowInspectAPIImpl;
import com.alipay.iot.sdk.ipc.ShadowIpcClientAPIImpl;
import com.alipay.iot.sdk.log.ShadowLogger;
import com.alipay.iot.service.standin.IoTDevice;
import com.alipay.iot.service.standin.IoTNativeIpc;
import com.alipay.iot.service.standin.IoTServiceHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowIpcClientAPIImpl.class, ShadowAPIManager.class, ShadowLogger.class, ShadowInspectAPIImpl.class})
public class PaymentAPITest {

    @After
    public void tearDown() throws Exception {
        APIManager.getInstance().deinitialize();
    }

    @Test
    public void codesAreSignedByTheDeviceOrAnsweredWithTheErrorBody() throws Exception {
        IoTDevice device = IoTDevice.reset();
        IoTNativeIpc.reset();
        IoTServiceHost.install(RuntimeEnvironment.getApplication());
        assertTrue(APIManagerTest.start(RuntimeEnvironment.getApplication(), "2088ISV001"));
        PaymentAPI payment = APIManager.getInstance().getPaymentAPI();
        IoTSDKApiV2 v2 = APIManager.getInstance().getIoTSDKApiV2();

        assertEquals(device.paymentSignature("281234567890", "12.50", 1), payment.signWithPaymentQrcode("281234567890", "12.50"));
        assertEquals(device.paymentSignature("ftoken1", "", 6), payment.signWithFaceToken("ftoken1"));
        assertEquals(device.paymentSignature("agr1", "3.00", 4), payment.signWithDelegatedByAgreement("agr1", "3.00"));
        assertEquals(device.paymentSignature("281234567890", "12.50", 1), v2.signWithPaymentQrcode("281234567890", "12.50"));
        assertEquals(device.paymentSignature("rq1", "", 7), v2.signWithReceivableQrcode("rq1"));

        device.online = false;
        JSONObject error = JSON.parseObject(payment.signWithPaymentQrcode("281234567890", "12.50"));
        assertEquals("1", error.getString("errcode"));
        assertEquals(device.apdidToken(), error.getString("apdidToken"));
        assertEquals(device.biztid(), error.getString("biztid"));
        assertEquals("IOT", error.getString("terminalType"));
        assertEquals("1", JSON.parseObject(v2.signWithFaceToken("ftoken1", "1.00")).getString("errcode"));

        IoTNativeIpc.setHandler("alipay_payment_sign_passive", null);
        assertEquals("-1001", JSON.parseObject(payment.signWithDelegated("tid1")).getString("errcode"));
    }
}
