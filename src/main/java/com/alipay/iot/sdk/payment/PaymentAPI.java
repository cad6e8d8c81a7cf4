/*
 * Offers one signing method per credential (payment QR code, face token, delegated tid, agreement
 * id and receivable QR code), each with and without an amount.
 */
package com.alipay.iot.sdk.payment;

import com.alipay.iot.sdk.IoTAPI;

/**
 * Online payment signing: each call returns the signed value or a JSON error body.
 */
public interface PaymentAPI extends IoTAPI {
    String signWithPaymentQrcode(String qrcode, String amount);
    String signWithPaymentQrcode(String qrcode);
    String signWithFaceToken(String facetoken, String amount);
    String signWithFaceToken(String facetoken);
    String signWithDelegated(String tid, String amount);
    String signWithDelegated(String tid);
    /**
     * Takes an agreementId where IoTSDKApiV2 names the same parameter tid.
     */
    String signWithDelegatedByAgreement(String agreementId, String amount);
    String signWithDelegatedByAgreement(String agreementId);
    String signWithReceivableQrcode(String qrcode, String amount);
    String signWithReceivableQrcode(String qrcode);
}
