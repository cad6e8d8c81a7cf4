/*
 * Holds the enums of a trade record, its failure reason and its network type; Collection writes
 * each by name.
 */
package com.alipay.iot.sdk.coll;

/**
 * Values of a trade record.
 */
public class TradeDataConstants {
    public enum TradeFailType {
        NONE,
        NETWORK,
        TIMEOUT,
        SERVER,
        USER_CANCEL,
        OTHER
    }

    public enum NetworkType {
        UNKNOWN,
        WIFI,
        ETHERNET,
        MOBILE
    }
}
