package com.alipay.zoloz.smile2pay.general;

import com.alipay.zoloz.smile2pay.general.GeneralResponse;

// Result and events of a general call or cancel (ZolozImpl.doCall / doCancel).
interface IGeneralCallback {
    void onResponse(in GeneralResponse response);
    void onEvent(in Map params);
}
