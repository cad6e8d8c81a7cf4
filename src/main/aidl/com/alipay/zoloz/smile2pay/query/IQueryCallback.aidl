package com.alipay.zoloz.smile2pay.query;

// Query result from the smile service (ZolozImpl.doQuery).
interface IQueryCallback {
    void onQuery(in Map map);
    void onError(int code, String desc);
}
