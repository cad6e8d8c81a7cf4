package com.alipay.zoloz.smile2pay.camera;

// Camera errors after initCamera2 (ZolozCamera.register).
interface ICameraCallback {
    void onCameraError(int code, String desc, in Bundle result);
}
