/*
 * Receives either a query's result map or its error code and description.
 */
package com.alipay.zoloz.smile2pay;

import java.util.Map;

/**
 * 查询结果回调：一次查询只回调其中一个方法一次。
 */
public interface QueryCallback {
    void onQuery(Map<String, Object> result);

    void onError(int code, String desc);
}
