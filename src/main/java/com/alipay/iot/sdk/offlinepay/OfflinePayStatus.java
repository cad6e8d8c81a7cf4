package com.alipay.iot.sdk.offlinepay;

public enum OfflinePayStatus {
	/**
	 * 成功
	 */
	RV_OK(0),
	/**
	 * 失败
	 */
    RV_WRITE_ERROR(1),
    RV_READ_ERROR(2),
    /**
     * 未找到
     */
    RV_NOT_FOUND(3),
    RV_PATH_ERROR(4),
    /**
     * 未初始化
     */
    RV_NOT_INITIALISED(5),
    RV_BUF_TOO_SHORT(6),
    /**
     * 签名错误
     */
    RV_SIGN_ERROR(7),
    /**
     * 验证错误
     */
    RV_VERIFY_ERROR(8),
    /**
     * 错误的参数
     */
    RV_WRONG_PARAM(9),
    /**
     * 参数超长
     */
    RV_PARAM_OVERLENGTH(10),
    /**
     * 订单信息冲突，出现同订单号不同订单信息
     */
    RV_ORDER_INFO_CONFLICT(11),
    /**
     * 本地数据错误，可能有数据损坏
     */
    RV_LOCAL_DATA_ERROR(12),
    /**
     * 无效的入参
     */
    RV_INVALID_PARAMS(13),
    RV_UNKNOWN(99);

	/**
	 * Set from the constructor, but nothing shown reads it back.
	 */
	private int code;
	
	private OfflinePayStatus(int code) {
		this.code = code;
	}
	
	/**
	 * Maps a raw result code to a status by an explicit switch, not by the constructor code; any
	 * code outside 0..13 gives RV_UNKNOWN.
	 */
	public static OfflinePayStatus valueOf(int rvCode) {
		switch (rvCode) {
		case 0: return RV_OK;
		case 1: return RV_WRITE_ERROR;
		case 2: return RV_READ_ERROR;
		case 3: return RV_NOT_FOUND;
		case 4: return RV_PATH_ERROR;
		case 5: return RV_NOT_INITIALISED;
		case 6: return RV_BUF_TOO_SHORT;
		case 7: return RV_SIGN_ERROR;
		case 8: return RV_VERIFY_ERROR;
		case 9: return RV_WRONG_PARAM;
		case 10: return RV_PARAM_OVERLENGTH;
		case 11: return RV_ORDER_INFO_CONFLICT;
		case 12: return RV_LOCAL_DATA_ERROR;
		case 13: return RV_INVALID_PARAMS;
		default: return RV_UNKNOWN;
		}
	}
}
