/*
 * Keeps an in-memory, bounded list of records built from business events, trade outcomes,
 * transactions and behaviour (spm) data. Every Write method builds one string whose fields are
 * joined by '^' and passes it to write, which stores it under the list's lock and logs it at debug
 * level. drain copies and clears the list in one locked step, so no record is lost or returned
 * twice between the two.
 */
package com.alipay.iot.sdk.coll;

import com.alipay.iot.sdk.datadriver.DataDriverAPI;
import com.alipay.iot.sdk.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Local collector of behaviour, trade and transaction records: each record is one "^"-joined
 * line, logged and kept until taken with drain().
 */
public class Collection {
    private static final String TAG = "Collection";
    /**
     * The cap on kept records: the 501st write first removes records[0], so the list always holds
     * the newest 500.
     */
    private static final int MAX_RECORDS = 500;
    /**
     * Shared by every thread and guarded by synchronizing on the list itself.
     */
    private static final List<String> records = new ArrayList<>();

    private static int write(String record) {
        synchronized (records) {
            if (records.size() >= MAX_RECORDS) {
                records.remove(0);
            }
            records.add(record);
        }
        // Logging runs outside the lock, so across threads the order of log lines can differ from
        // the order in the list; write always returns 0, which the int-returning Write methods
        // pass on.
        Logger.d(TAG, record);
        return 0;
    }

    /**
     * A null array or a null pair adds nothing, and a null key or value prints as null:
     * Pair("a","1") and Pair("b",null) give "^a=1^b=null".
     */
    private static String join(Pair[] pairs) {
        StringBuilder sb = new StringBuilder();
        if (pairs != null) {
            for (Pair pair : pairs) {
                if (pair != null) {
                    sb.append('^').append(pair.key).append('=').append(pair.value);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returns the records written so far and forgets them.
     */
    public static List<String> drain() {
        synchronized (records) {
            List<String> out = new ArrayList<>(records);
            records.clear();
            return out;
        }
    }

    public static void WritePairs(CollectionAPI.BizType bizType, String subType, String eventId, Pair[] pairs) {
        // Gives bizType^subType^eventId followed by the joined pairs, e.g. COMMON^s^e^a=1.
        write(bizType + "^" + subType + "^" + eventId + join(pairs));
    }

    public static void WriteData(CollectionAPI.BizType bizType, String subType, String eventId, String data) {
        // The data string is appended as given, after a single '^'.
        write(bizType + "^" + subType + "^" + eventId + "^" + data);
    }

    public static void WriteTradeData(boolean result, TradeDataConstants.TradeFailType failReason, String failDesc,
                                      TradeDataConstants.NetworkType netType, int timeConsuming) {
        // Enums print by name, e.g. failReason=NETWORK^netType=WIFI.
        write("trade^result=" + result + "^failReason=" + failReason + "^failDesc=" + failDesc
                + "^netType=" + netType + "^timeConsuming=" + timeConsuming);
    }

    public static int WriteTransactionData(String tradeId, String qrCode) {
        // Fills ftoken and barCode with empty strings, so the record ends in "^ftoken=^barCode=".
        return WriteTransactionData(tradeId, qrCode, "", "");
    }

    public static int WriteTransactionData(String tradeId, String qrCode, String ftoken, String barCode) {
        return write("transaction^tradeId=" + tradeId + "^qrCode=" + qrCode + "^ftoken=" + ftoken + "^barCode=" + barCode);
    }

    public static int WriteTransactionData(DataDriverAPI.TransactionDataType dataType, String data) {
        // dataType prints by name, e.g. transaction^TransactionDataTypeQrCode=<data>.
        return write("transaction^" + dataType + "=" + data);
    }

    public static int WriteSecondaryTransactionData(String tradeId, String qrCode, String ftoken, String barCode) {
        return write("secondaryTransaction^tradeId=" + tradeId + "^qrCode=" + qrCode + "^ftoken=" + ftoken + "^barCode=" + barCode);
    }

    public static int WriteSecondaryTransactionData(DataDriverAPI.TransactionDataType dataType, String data) {
        return write("secondaryTransaction^" + dataType + "=" + data);
    }

    public static void writeSpm(Behavior behavior) {
        // A null behaviour writes no record at all.
        if (behavior == null) {
            return;
        }
        write("spm^bizType=" + behavior.getBizType() + "^spmId=" + behavior.getSpmId() + "^actionId="
                + behavior.getActionId() + "^appId=" + behavior.getAppId() + join(behavior.getExtParamPairs()));
    }
}
