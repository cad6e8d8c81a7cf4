/*
 * Implements CollectionAPI by forwarding every report to static writers on Collection, keeping no
 * state of its own. initialize and finallize do nothing, so calls need no set order. Map-based
 * reports are first copied into Pair arrays. Overloads that take no BizType always report under
 * BizType.COMMON.
 */
package com.alipay.iot.sdk.coll;

import android.content.Context;

import java.util.Iterator;
import java.util.Map;

public class CollectionAPIImpl implements CollectionAPI {

    /**
     * No setup is done here, so report calls work without it.
     */
    @Override
    public void initialize(Context context, String isvId) {

    }

    @Override
    public void finallize() {

    }

    /**
     * A null or empty map sends nothing at all. The Pair[] overload below, by contrast, forwards
     * whatever array it is given.
     */
    @Override
    public void report(String eventType, String eventId, Map<String, String> fields) {
        if (fields != null && !fields.isEmpty()) {
            Pair[] extraPairs = new Pair[fields.size()];
            int index = 0;
            Iterator<Map.Entry<String, String>> i = fields.entrySet().iterator();

            while(i.hasNext()) {
                Map.Entry<String, String> entry = i.next();
                Pair pair = new Pair();
                pair.key = entry.getKey();
                pair.value = entry.getValue();
                extraPairs[index++] = pair;
            }

            // Routes through the Pair[] overload, which is what puts these events under
            // BizType.COMMON.
            this.report(eventType, eventId, extraPairs);
        }
    }

    @Override
    public void report(String eventType, String eventId, Pair[] fields) {
        Collection.WritePairs(CollectionAPI.BizType.COMMON, eventType, eventId, fields);
    }

    @Override
    public void report(String subType, String eventId, String data) {
        Collection.WriteData(CollectionAPI.BizType.COMMON, subType, eventId, data);
    }

    /**
     * Builds pairs the same way as the untyped map overload but keeps the caller's bizType. An
     * empty or null map again reports nothing.
     */
    @Override
    public void report(CollectionAPI.BizType bizType, String subType, String eventId, Map<String, String> fields) {
        if (fields != null && !fields.isEmpty()) {
            Pair[] extraPairs = new Pair[fields.size()];
            int index = 0;
            Iterator<Map.Entry<String, String>> i = fields.entrySet().iterator();

            while(i.hasNext()) {
                Map.Entry<String, String> entry = i.next();
                Pair pair = new Pair();
                pair.key = entry.getKey();
                pair.value = entry.getValue();
                extraPairs[index++] = pair;
            }

            Collection.WritePairs(bizType, subType, eventId, extraPairs);
        }

    }

    @Override
    public void reportTradeData(boolean result, TradeDataConstants.TradeFailType failReson, String failDesc, TradeDataConstants.NetworkType netType, int timeConsuming) {
        Collection.WriteTradeData(result, failReson, failDesc, netType, timeConsuming);
    }

    /**
     * Returns whatever code Collection.WriteTransactionData gives back, unchanged.
     */
    @Override
    public int reportTransactionData(String tradeId, String qrCode) {
        return Collection.WriteTransactionData(tradeId, qrCode);
    }

    @Override
    public void reportSpm(Behavior behavior) {
        Collection.writeSpm(behavior);
    }

    @Override
    public int reportTransactionData(String tradeId, String qrCode, String ftoken, String barcode) {
        return Collection.WriteTransactionData(tradeId, qrCode, ftoken, barcode);
    }
}
