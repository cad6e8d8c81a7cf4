package com.alipay.zoloz.smile2pay.event;

parcelable SmileEvent;
