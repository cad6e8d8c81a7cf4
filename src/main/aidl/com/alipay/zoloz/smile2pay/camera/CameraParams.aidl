package com.alipay.zoloz.smile2pay.camera;

parcelable CameraParams;
