package com.alipay.zoloz.smile2pay.detect;

parcelable FaceAttr;
