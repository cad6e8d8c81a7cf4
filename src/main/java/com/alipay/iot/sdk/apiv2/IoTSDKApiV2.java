/*
 * Gathers in one interface the calls an app makes on the IoT service: reading device identity and
 * status, registering an app for OTA and asking for an update check, sending event and transaction
 * reports, and signing payments. Reports come in two forms, with params as a map or as a preformed
 * string. Each signing method comes in two forms, with and without an amount.
 */
package com.alipay.iot.sdk.apiv2;

import com.alipay.iot.sdk.IoTAPI;
import java.util.Map;

/**
 * Identity, OTA, reports and payment signing over the general binder.
 */
public interface IoTSDKApiV2 extends IoTAPI {
    String getDeviceId();
    String getDeviceSn();
    String getApdidToken();
    int getDeviceStatus();
    String getSupplierId();
    String getProductKey();
    String getItemId();
    String getIoTSDKVersion();
    String getIotDid();
    /**
     * Returns an int status code, and unregisterOta takes back the registration by the same appid
     * and packageName.
     */
    int registerOta(String appid, String packageName, String version, String extra, String downloadDir);
    int unregisterOta(String appid, String packageName);
    void checkUpdate();
    boolean report(String bizSource, String eventId, Map<String, String> params);
    boolean report(String bizSource, String eventId, String params);
    boolean reportTransactionData(String orderId, String qrCode, String ftoken, String extendInfo);
    String signWithPaymentQrcode(String qrCode, String amount);
    String signWithPaymentQrcode(String qrCode);
    String signWithFaceToken(String ftoken, String amount);
    String signWithFaceToken(String ftoken);
    String signWithDelegated(String tid, String amount);
    String signWithDelegated(String tid);
    String signWithDelegatedByAgreement(String tid, String amount);
    String signWithDelegatedByAgreement(String tid);
    String signWithReceivableQrcode(String qrCode, String amount);
    String signWithReceivableQrcode(String qrCode);
}
