package com.alipay.iot.sdk.newofflinepay;

/**
 * Status codes returned by the native offline-pay service, mapped from the integer rvCode in each
 * IPC response.
 */
public enum ErrorCode {
	RV_OK(0),//操作成功
	RV_UNINIT(1),//未初始化成功
	RV_NETWORK_ERR(2),//网络请求异常
	RV_READ_FILE_ERR(3),//文件读取失败
	RV_WRITE_FILE_ERR(4),//文件写入失败
	RV_MEM_ERR(5),// mem allocation fail
	RV_RUN_EXCEPTION(6),//系统异常
	RV_NORMAL_ERR(7),//操作异常，此处依赖具体API
	RV_INVALID_CODE(8),//接入码格式错误
	RV_DECODE_ERR(9),//解码出现错误
	RV_GET_CERT_FAILD(10),// get cert fail
	RV_VERIFY_CHECK_ALGORITHM_ERR(11),// check algorithm fail
	RV_VERIFY_INST_SIGN_ERR(12),//inst sign verify fail
	RV_VERIFY_USER_SIGN_ERR(13),//user sign verify fail
	RV_VERIFY_AUTH_TIMEOUT(14),// auth timeout
	RV_VERIFY_CODE_TIMEOUT(15),// two dim code timeout
	RV_VERIFY_INVALID_TEMPLATE_ID(16),// receipt template is wrong
	RV_VERIFY_PARSE_USER_INFO_ERR(17),// parse user info fail
	RV_WRONG_PARAM(18),// call wrong parameter
	RV_INVALID_ORDER_NUMBER(19),// no supply order number
	RV_UNKNOWN(99);//未知异常

	/**
	 * Integer code sent over IPC. It must match the case labels in valueOf(int).
	 */
	private int code;

	ErrorCode(int code) {
		this.code = code;
	}

	/**
	 * Maps a service rvCode to its constant. Any code without a case, such as 20 or -1, becomes
	 * RV_UNKNOWN, so this never returns null. A new constant needs its own case here, or it will
	 * decode as RV_UNKNOWN.
	 */
	public static ErrorCode valueOf(int rvCode){
		ErrorCode rv = null;
		switch (rvCode) {
			case 0:
				rv = RV_OK ;
				break;
			case 1:
				rv = RV_UNINIT;
				break;
			case 2:
				rv = RV_NETWORK_ERR;
				break;
			case 3:
				rv = RV_READ_FILE_ERR;
				break;
			case 4:
				rv = RV_WRITE_FILE_ERR;
				break;
			case 5:
				rv = RV_MEM_ERR;
				break;
			case 6:
				rv = RV_RUN_EXCEPTION;
				break;
			case 7:
				rv = RV_NORMAL_ERR;
				break;
			case 8:
				rv = RV_INVALID_CODE;
				break;
			case 9:
				rv = RV_DECODE_ERR;
				break;
			case 10:
				rv = RV_GET_CERT_FAILD;
				break;
			case 11:
				rv = RV_VERIFY_CHECK_ALGORITHM_ERR;
				break;
			case 12:
				rv = RV_VERIFY_INST_SIGN_ERR;
				break;
			case 13:
				rv = RV_VERIFY_USER_SIGN_ERR;
				break;
			case 14:
				rv = RV_VERIFY_AUTH_TIMEOUT;
				break;
			case 15:
				rv = RV_VERIFY_CODE_TIMEOUT;
				break;
			case 16:
				rv = RV_VERIFY_INVALID_TEMPLATE_ID;
				break;
			case 17:
				rv = RV_VERIFY_PARSE_USER_INFO_ERR;
				break;
			case 18:
				rv = RV_WRONG_PARAM;
				break;
			case 19:
				rv = RV_INVALID_ORDER_NUMBER;
				break;
			// Code 99 also lands here and yields RV_UNKNOWN, the same as any unlisted code.
			default:
				rv = RV_UNKNOWN;
				break;
		}
		return rv;
	}
}
