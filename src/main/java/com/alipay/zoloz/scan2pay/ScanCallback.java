/*
 * Subclasses must implement both methods: onResult for a read code and onEvent for connection
 * state.
 */
package com.alipay.zoloz.scan2pay;

/**
 * 扫码回调：onResult 返回码值和校验码（旧版服务为 null）；onEvent 返回 "0" 表示已连接，其他为错误码和描述。
 */
public abstract class ScanCallback {

    public abstract void onResult(String zcode, String checkCode);

    public abstract void onEvent(String zcode, String msg);
}
