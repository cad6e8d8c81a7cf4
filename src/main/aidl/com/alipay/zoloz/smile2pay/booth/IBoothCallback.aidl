package com.alipay.zoloz.smile2pay.booth;

// Booth events and errors from the smile service (ZolozImpl.doBoothCreate).
interface IBoothCallback {
    void onEvent(int eventCode, in Bundle extInfo);
    void onError(int errorCode, String errorDesc, in Bundle extInfo);
}
