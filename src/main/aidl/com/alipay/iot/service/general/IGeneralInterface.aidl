package com.alipay.iot.service.general;

interface IGeneralInterface {
    String getDeviceId();
    String getDeviceSn();
    String getApdidToken();
    int getDeviceStatus();
    String getSupplierId();
    String getProductKey();
    String getItemId();
    String getIoTSDKVersion();
    String getIotDid();
    void reportKeyValue(String bizSource, String eventId, in Map params);
    void report(String bizSource, String eventId, String params);
    int reportTransactionData(String orderId, String qrCode, String ftoken, String extendInfo);
    String paymentSign(String code, String amount, int mode);
}
