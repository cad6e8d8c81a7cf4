package com.quanetia.android.biometric.module.idcard.checkResult;

/**
 * The data of the reader's reply with the check code over the card with its fingerprint data and a 16-byte random (30 1B).
 */
public class IDChkCodeFPData extends SamReply {
}
