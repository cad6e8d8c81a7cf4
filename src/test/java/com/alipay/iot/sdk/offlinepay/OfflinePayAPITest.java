/*
 * Exercises both offline payment APIs against the device. The older API initialises with a bind
 * token, makes pay codes, verifies them back to their order number, and pays and queries POS
 * trades. The newer API initialises, makes order codes, verifies receipt codes and parses the
 * order number back out. Storage that cannot be written shows up as RV_WRITE_ERROR, and a missing
 * buyer id shows up as RV_WRONG_PARAM.
 */
package com.alipay.iot.sdk.offlinepay;

import static org.junit.Assert.*;

import com.alipay.iot.sdk.SdkTestBase;
import com.alipay.iot.sdk.newofflinepay.ErrorCode;
import com.alipay.iot.sdk.newofflinepay.NewOfflinePayAPI;

import org.junit.Test;

public class OfflinePayAPITest extends SdkTestBase {
    @Test
    public void payCodesAreGeneratedAndVerifiedAndPosTradesQueried() {
        OfflinePayAPI api = sdk().getOfflinePayAPI();
        assertEquals(OfflinePayStatus.RV_OK, api.initOfflineCode("{\"token\":\"bind-1\"}"));

        OfflinePayAPI.GeneratePayCodeResult code = api.generatePayCode("{\"outTradeNo\":\"T1\",\"amount\":\"5.00\"}");
        assertEquals(OfflinePayStatus.RV_OK, code.status);
        // A pay code is 28 followed by 16 digits, 18 in all. The code itself is the failure
        // message.
        assertTrue(code.result, code.result.matches("28\\d{16}"));
        OfflinePayAPI.VerifyResult verified = api.verifyPayResult("{\"payCode\":\"" + code.result + "\"}");
        assertEquals(OfflinePayStatus.RV_OK, verified.status);
        // Verifying gives back the outTradeNo passed when the code was made, T1.
        assertEquals("T1", verified.outTradeNo);

        OfflinePayAPI.HemaPosOfflinePayResult pay = api.hemaPosOfflinePay("{\"outTradeNo\":\"P1\",\"amount\":\"9.90\",\"authCode\":\"281111\"}");
        assertEquals(HemaPosOfflinePayStatus.RV_SUCCESS, pay.status);
        // A zero amount makes the POS pay call return RV_FAILED.
        assertEquals(HemaPosOfflinePayStatus.RV_FAILED, api.hemaPosOfflinePay("{\"outTradeNo\":\"P2\",\"amount\":\"0\",\"authCode\":\"281111\"}").status);
        // P1 was paid successfully above, so querying it succeeds.
        assertEquals(HemaPosOfflinePayStatus.RV_SUCCESS, api.hemaPosOfflineQueryPayResult("P1").status);
    }

    @Test
    public void aWriteErrorOfTheModuleIsReportedAsSuch() {
        // Set before any SDK call, so initOfflineCode meets storage it cannot write.
        device.offlineStorageWritable = false;
        assertEquals(OfflinePayStatus.RV_WRITE_ERROR, sdk().getOfflinePayAPI().initOfflineCode("{\"token\":\"bind-1\"}"));
    }

    @Test
    public void orderCodesReceiptCodesAndOutTradeNumbers() {
        NewOfflinePayAPI api = sdk().getNewOfflinePayAPI();
        NewOfflinePayAPI.OrderInfo order = new NewOfflinePayAPI.OrderInfo();
        order.orderNumber = "N100";
        order.brief = "门票";
        order.amount = "60.00";
        order.buyerId = "2088000000000002";

        NewOfflinePayAPI.InitInfo init = new NewOfflinePayAPI.InitInfo();
        init.pid = "2088PID";
        init.dataPath = "/data/offline";
        assertEquals(ErrorCode.RV_OK, api.init(init).errorcode);
        NewOfflinePayAPI.GenOrderCodeResult gen = api.genOrderCode(order);
        assertEquals(ErrorCode.RV_OK, gen.errorcode);
        assertNotNull(gen.orderCode);

        NewOfflinePayAPI.VerifyResult receipt = api.verifyReceiptCode("28123456789012", order);
        assertEquals(ErrorCode.RV_OK, receipt.errorcode);
        assertEquals("success", receipt.resultMsg);
        // The receiptCodeStr from the verify result carries the order number N100, which
        // parseOutTradeNo reads back.
        NewOfflinePayAPI.ParseOutTradeNoResult parsed = api.parseOutTradeNo(receipt.receiptCodeStr);
        assertEquals("N100", parsed.outTradeNo);
        // Clearing only buyerId, after the same order was accepted above, makes genOrderCode
        // return RV_WRONG_PARAM.
        order.buyerId = null;
        assertEquals(ErrorCode.RV_WRONG_PARAM, api.genOrderCode(order).errorcode);
    }
}
