/*
 * Callers branch on metaInfo being null before they read extInfo.
 */
package com.alipay.zoloz.smile2pay;

import java.util.Map;

/**
 * 元信息回调：成功时 metaInfo 非空、extInfo 为 null；失败时 metaInfo 为 null，extInfo 带 subCode 和 subMsg。
 */
public interface MetaInfoCallback {
    void onMetaInfo(String metaInfo, Map<String, Object> extInfo);
}
