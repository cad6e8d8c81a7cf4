package com.quanetia.android.biometric.module.idcard.checkResult;

/**
 * The data of the reader's reply with the check code the SAM computes over the card and a 16-byte random (30 1A).
 */
public class IDChkCodeData {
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
