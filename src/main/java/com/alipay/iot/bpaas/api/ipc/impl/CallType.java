/*
 * Maps each call kind to a fixed int, so getValue, not the ordinal, is what must stay stable on
 * the wire.
 */
package com.alipay.iot.bpaas.api.ipc.impl;

/**
 * Kind of an IpcCaller request, sent to the host as an int under "__type__".
 */
public enum CallType {
    TYPE_UNKNOWN(0),
    TYPE_REQUEST(1);

    private final int value;

    CallType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
