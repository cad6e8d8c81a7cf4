package com.alipay.zoloz.smile2pay.event;

import com.alipay.zoloz.smile2pay.event.SmileEvent;

// Smile (prompt) events, registered at connect.
interface ISmileEventCallback {
    void onSmileEvent(in SmileEvent event);
}
