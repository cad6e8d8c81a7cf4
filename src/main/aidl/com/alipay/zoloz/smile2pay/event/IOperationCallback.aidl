package com.alipay.zoloz.smile2pay.event;

import com.alipay.zoloz.smile2pay.event.SmileEvent;

// Operation events, registered at connect with {"packageName": app package}.
interface IOperationCallback {
    void onOperationEvent(in SmileEvent event);
}
