package com.quanetia.android.biometric.module.idcard.checkResult;

/**
 * The data of the reader's reply with the SAM's answer to an attribute check, gender or birth date (30 1E).
 */
public class CheckAttribResult extends SamReply {
}
