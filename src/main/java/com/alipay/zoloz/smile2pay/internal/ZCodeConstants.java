/*
 * Fixed client-side sub-codes Z6001 to Z6009, each mapped to a Chinese message.
 */
package com.alipay.zoloz.smile2pay.internal;

/**
 * Sub-codes the client itself reports, with their messages.
 */
public final class ZCodeConstants {
    /**
     * Codes are matched exactly by the string switch in getMessage, so "z6001" gets the general
     * message.
     */
    public static final String SMILE_APP_ERROR = "Z6001";
    public static final String SMILE_SERVICE_ERROR = "Z6002";
    public static final String DISCONNECT_ERROR = "Z6003";
    public static final String VERIFY_ERROR = "Z6004";
    public static final String FEATURE_ERROR = "Z6005";
    public static final String GET_METAINFO_ERROR = "Z6006";
    public static final String GET_METAINFO_ERROR2 = "Z6007";
    public static final String MODEL_LOADING_ERROR = "Z6008";
    public static final String AUTHTOKEN_VALIDATING_ERROR = "Z6009";

    private ZCodeConstants() {
    }

    /**
     * Never null: an unknown code gives a general message.
     */
    public static String getMessage(String code) {
        // Checked before the switch, because switching on a null String throws
        // NullPointerException.
        if (code == null) {
            return "未知错误";
        }
        switch (code) {
            case SMILE_APP_ERROR:
                return "客户端异常";
            case SMILE_SERVICE_ERROR:
                return "smile服务连接异常";
            case DISCONNECT_ERROR:
                return "smile服务连接断开";
            case VERIFY_ERROR:
                return "刷脸验证调用异常";
            case FEATURE_ERROR:
                return "特征库操作失败";
            case GET_METAINFO_ERROR:
                return "获取元信息失败";
            case GET_METAINFO_ERROR2:
                return "获取元信息异常";
            case MODEL_LOADING_ERROR:
                return "模型加载中，请稍后重试";
            case AUTHTOKEN_VALIDATING_ERROR:
                return "授权校验中，请检查授权信息";
            // Any unlisted code gets the same text as null.
            default:
                return "未知错误";
        }
    }
}
