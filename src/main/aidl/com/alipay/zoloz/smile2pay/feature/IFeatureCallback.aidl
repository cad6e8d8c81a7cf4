package com.alipay.zoloz.smile2pay.feature;

// Result of a feature database call: {"result": Boolean, "featureResult": FeatureResult, ...}.
interface IFeatureCallback {
    void onResponse(in Map response);
    void onEvent(int eventCode, String eventMsg);
}
