/*
 * Extends VerifyCallback with negative event codes for network, server, client, IO, permission and
 * other failures. It also adds an onEvent hook that, by default, only logs the code and message at
 * warning level.
 */
package com.alipay.zoloz.smile2pay.feature;

import com.alipay.zoloz.smile2pay.logger.Log;
import com.alipay.zoloz.smile2pay.verify.VerifyCallback;

/**
 * 接收入参的回调通知类
 */
@SuppressWarnings("unused")
public abstract class FeatureCallback extends VerifyCallback {

    private static final String TAG = "FeatureCallback";

    /**
     * 一些错误的常量
     */

    public static final int EVENT_CODE_NET_ERROR = -1;             //网络异常
    public static final int EVENT_CODE_SERVER_ERROR = -2;          //服务异常
    public static final int EVENT_CODE_CLIENT_INNER_ERROR = -3;    //客户端异常
    public static final int EVENT_CODE_IO_ERROR = -4;              //IO异常
    public static final int EVENT_CODE_NO_PERMISSION = -5;         //无此权限
    public static final int EVENT_CODE_CLIENT_NOT_SUPPORT = -6;    //客户端不支持
    public static final int EVENT_CODE_GROUP_ABNORMAL = -7;        //移动端群组异常
    public static final int EVENT_CODE_SLAM_DOWN = -8;             //移动端slam异常

    /**
     * Subclasses override this to react to the EVENT_CODE_* values. An override that does not call
     * super skips the warning log.
     */
    public void onEvent(int code, String message) {
        Log.w(TAG, "onEvent(): code=" + code + ", message=" + message);
    }
}
