/*
 * Keeps a copy of a SAM reply's data. decode refuses null or empty input and leaves earlier data
 * in place, so getData is null until a decode succeeds.
 */
package com.quanetia.android.biometric.module.idcard.checkResult;

/**
 * The data of a reader's reply that carries a SAM's answer, kept as it came.
 */
public abstract class SamReply {
    private byte[] data;

    public boolean decode(byte[] replyData) {
        if (replyData == null || replyData.length == 0) {
            return false;
        }
        data = replyData.clone();
        return true;
    }

    public byte[] getData() {
        return data;
    }
}
