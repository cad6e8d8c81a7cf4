package com.quanetia.android.biometric.module.idcard.checkResult;

/**
 * The data of the reader's reply with the SAM's answer to an attribute check, gender or birth date (30 1E).
 */
public class CheckAttribResult {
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
