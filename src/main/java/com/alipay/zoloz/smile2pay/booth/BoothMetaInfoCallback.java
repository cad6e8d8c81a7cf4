/*
 * Callback whose only result path is metaInfo. It Base64-encodes the given string (URL-safe, no
 * line wraps) and passes it to onMetaInfo, while ordinary events are dropped.
 */
package com.alipay.zoloz.smile2pay.booth;

import android.text.TextUtils;
import android.util.Base64;

import com.alipay.zoloz.smile2pay.logger.Log;

import java.util.Map;

public abstract class BoothMetaInfoCallback extends BoothCallback {

	/**
	 * Events are ignored; results arrive through onMetaInfo.
	 *
	 * @param code   Invoke state.
	 * @param params Invoke result.
	 */
	@Override
	final protected void onEvent(int code, Map<String, Object> params) {
	}

	protected abstract void onMetaInfo(String metaInfo, Map<String, Object> params);

	public final void metaInfo(String metaInfo, Map<String, Object> params) {
		try {
			// getBytes uses the platform default charset. A null metaInfo throws here and lands in
			// the catch, which logs instead of calling onMetaInfo.
			byte[] b = metaInfo.getBytes();
			String metaInfoBase64 = Base64.encodeToString(b, Base64.NO_WRAP | Base64.URL_SAFE);
			onMetaInfo(metaInfoBase64, params);
		} catch (Throwable throwable) {
			String str;
			if (params == null) {
				str = null;
			} else {
				str = TextUtils.join(",", params.entrySet());
			}
			Log.e(TAG, "metaInfo() metaInfo=[" + metaInfo + "], params=[" +
					str + "]", throwable);
		}
	}

}
