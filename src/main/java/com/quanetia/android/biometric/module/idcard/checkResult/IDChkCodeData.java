package com.quanetia.android.biometric.module.idcard.checkResult;

/**
 * The data of the reader's reply with the check code the SAM computes over the card and a 16-byte random (30 1A).
 */
public class IDChkCodeData extends SamReply {
}
