/*
 * A mutable key/value field; either may be null, and the no-arg constructor leaves both null.
 */
package com.alipay.iot.sdk.coll;

/**
 * One key/value field of a collection record.
 */
public class Pair {
    public String key;
    public String value;

    public Pair() {
    }

    public Pair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
