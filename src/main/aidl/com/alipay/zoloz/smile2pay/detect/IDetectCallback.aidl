package com.alipay.zoloz.smile2pay.detect;

import com.alipay.zoloz.smile2pay.detect.FaceAttr;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;

// Detect progress from the smile service (ZolozImpl.doDetect).
interface IDetectCallback {
    void onFaceDetect(boolean isFaceDetected, boolean isNewFace, in Bundle extInfo);
    void onFaceTrack(in List<FaceAttr> faceAttrs, in Bundle extInfo);
    void onTriggerEvent(int triggerEvent, boolean trigger, in Bundle extInfo);
    void onError(String subCode, String subMsg, in Bundle extInfo);
    void onFaceVerify(in Smile2PayResponse smile2PayResponse);
}
