package com.alipay.zoloz.smile2pay;

import com.alipay.zoloz.smile2pay.feature.FeatureCallback;

/**
 * 带回调的初始化结果：{@link Zoloz#register(java.util.Map, InstallCallback)} 的结果通过
 * onResponse(Smile2PayResponse) 返回，1000 为成功。
 */
public abstract class InstallCallback extends FeatureCallback {
}
