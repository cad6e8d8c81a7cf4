/*
 * Turns a service return code plus its JSON result text into one of three outcomes. For code 0 the
 * resultcode field decides: "SUCCESS" gives RV_SUCCESS, "FAIL" gives RV_FAILED, and anything else,
 * or a parse error, leaves RV_UNKNOWN. Code 10 always gives RV_FAILED, and every other code gives
 * RV_UNKNOWN.
 */
package com.alipay.iot.sdk.offlinepay;

import android.text.TextUtils;

import org.json.JSONObject;

public enum HemaPosOfflinePayStatus {
	RV_SUCCESS(0),
	RV_FAILED(1),
	RV_UNKNOWN(99);

	private int code;

	HemaPosOfflinePayStatus(int code) {
		this.code = code;
	}

	public static HemaPosOfflinePayStatus valueOf(int rvCode, String resultString) {
		HemaPosOfflinePayStatus status = RV_UNKNOWN;
		switch (rvCode) {
			case 0: {
				try {
					JSONObject result = new JSONObject(resultString);
					if (TextUtils.equals(result.optString("resultcode"), "SUCCESS")) {
						status = RV_SUCCESS;
					} else if (TextUtils.equals(result.optString("resultcode"), "FAIL")) {
						status = RV_FAILED;
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
			break;
			case 10: {
				status = RV_FAILED;
			}
			break;
		}
		return status;
	}
}
