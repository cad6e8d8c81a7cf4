/*
 * Initialises offline codes from a bind result, generates a pay code from JSON parameters, and
 * verifies a pay result string. Also runs the POS offline pay and queries its result by out trade
 * number, optionally blocking. Each result pairs a status enum with a string payload.
 */
package com.alipay.iot.sdk.offlinepay;

import com.alipay.iot.sdk.IoTAPI;

/**
 * Offline pay codes (v1 and the POS variant).
 */
public interface OfflinePayAPI extends IoTAPI {
    OfflinePayStatus initOfflineCode(String bindResult);
    GeneratePayCodeResult generatePayCode(String jsonParams);
    VerifyResult verifyPayResult(String resultString);
    HemaPosOfflinePayResult hemaPosOfflinePay(String params);
    HemaPosOfflinePayResult hemaPosOfflineQueryPayResult(String outTradeNo);
    HemaPosOfflinePayResult hemaPosOfflineQueryPayResult(String outTradeNo, boolean isBlock);

    class GeneratePayCodeResult {
        public OfflinePayStatus status;
        public String result;
    }

    class VerifyResult {
        public OfflinePayStatus status;
        public String outTradeNo;
    }

    class HemaPosOfflinePayResult {
        public HemaPosOfflinePayStatus status;
        public String result;
    }
}
