/*
 * Reports business events, trade outcomes, transactions and behaviour data; the report overloads
 * take their fields as a map, a Pair array or a preformed string, with or without a BizType.
 */
package com.alipay.iot.sdk.coll;

import com.alipay.iot.sdk.IoTAPI;
import java.util.Map;

/**
 * Behaviour, trade and transaction logs.
 */
public interface CollectionAPI extends IoTAPI {
    void report(String eventType, String eventId, Map<String, String> fields);
    void report(String eventType, String eventId, Pair[] fields);
    void report(String subType, String eventId, String data);
    void report(CollectionAPI.BizType bizType, String subType, String eventId, Map<String, String> fields);
    void reportTradeData(boolean result, TradeDataConstants.TradeFailType failReson, String failDesc, TradeDataConstants.NetworkType netType, int timeConsuming);
    int reportTransactionData(String tradeId, String qrCode);
    void reportSpm(Behavior behavior);
    int reportTransactionData(String tradeId, String qrCode, String ftoken, String barcode);

    /**
     * COMMON is the only business type.
     */
    enum BizType {
        COMMON
    }
}
