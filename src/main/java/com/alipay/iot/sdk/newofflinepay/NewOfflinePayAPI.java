/*
 * Initialises with a pid and a data path, then generates order codes from an OrderInfo, verifies a
 * receipt code against an order, and parses the out trade number from a code string. Every result
 * object starts with errorcode RV_UNKNOWN, so a result whose code is never set reads as unknown
 * rather than null.
 */
package com.alipay.iot.sdk.newofflinepay;

import com.alipay.iot.sdk.IoTAPI;

/**
 * Offline pay v2: order codes and receipt codes.
 */
public interface NewOfflinePayAPI extends IoTAPI {
    InitResult init(InitInfo initObj);
    GenOrderCodeResult genOrderCode(OrderInfo orderObj);
    VerifyResult verifyReceiptCode(String codeString, OrderInfo orderObj);
    ParseOutTradeNoResult parseOutTradeNo(String codeString);

    class InitInfo {
        public String pid;
        public String dataPath;
    }

    /**
     * Mutable order fields; amount is kept as a string like the rest.
     */
    class OrderInfo {
        public String orderNumber;
        public String brief;
        public String amount;
        public String buyerId;
    }

    class InitResult {
        public ErrorCode errorcode = ErrorCode.RV_UNKNOWN;
    }

    class GenOrderCodeResult {
        public ErrorCode errorcode = ErrorCode.RV_UNKNOWN;
        public String orderCode;
        public String resultMsg;
    }

    class VerifyResult {
        public ErrorCode errorcode = ErrorCode.RV_UNKNOWN;
        public String receiptCodeStr;
        public String resultMsg;
    }

    class ParseOutTradeNoResult {
        public ErrorCode errorcode = ErrorCode.RV_UNKNOWN;
        public String outTradeNo;
        public String resultMsg;
    }
}
