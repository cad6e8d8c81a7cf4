package com.alipay.zoloz.smile2pay.verify;

import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;

// Verify result from the smile service (ZolozImpl.doVerify).
interface IVerifyCallback {
    void onResponse(in Smile2PayResponse smile2PayResponse);
}
