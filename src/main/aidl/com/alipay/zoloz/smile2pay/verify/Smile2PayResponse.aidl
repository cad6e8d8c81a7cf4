package com.alipay.zoloz.smile2pay.verify;

parcelable Smile2PayResponse;
