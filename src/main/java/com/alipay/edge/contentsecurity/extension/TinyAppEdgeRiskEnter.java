/*
 * Packages text or image content from a mini-app page into a JSON request and hands it to
 * TinyAppEdgeRiskTask, which runs in the main process through TinyAppIpcUtils. Both entry points
 * reject a null page or empty content. They Base64-encode the payload and attach the app id, app
 * version, user id and page URL. They tag the request with a ua value that the task uses to pick
 * text or image detection. Failures are only logged, and callers get nothing back.
 */
package com.alipay.edge.contentsecurity.extension;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.ipc.TinyAppIpcUtils;
import com.alipay.mobile.nebulaappproxy.utils.Callback;
import com.alipay.mobile.nebulaappproxy.utils.TinyappUtils;
import com.alipay.mobile.nebulacore.util.TinyAppParamUtils;

public class TinyAppEdgeRiskEnter {
    private static final String TAG = "TinyAppEdgeRiskEnter";

    private static TinyAppEdgeRiskEnter mInstance = null;

    private TinyAppEdgeRiskEnter() {

    }

    /**
     * Lazily creates the shared instance on the first call and returns that same instance
     * afterwards.
     */
    public static TinyAppEdgeRiskEnter getInstance() {
        if (null == mInstance) {
            mInstance = new TinyAppEdgeRiskEnter();
        }
        return mInstance;
    }

    public void checkTextRiskNow(final H5Page h5Page, String url, String content, JSONObject extInfo) {
        try {
            if (h5Page == null) {
                H5Log.e(TAG, "checkTextRiskNow. h5Page is null");
                return;
            }

            if (TextUtils.isEmpty(content)) {
                H5Log.e(TAG, "checkTextRiskNow. content is null");
                return;
            }

            String encodingString = "UTF-8";
            String textContent = new String(content.getBytes(), encodingString);

            // NO_WRAP keeps the encoded text on a single line, so it sits in a JSON string value
            // without embedded newlines.
            textContent = Base64.encodeToString(textContent.getBytes(), Base64.NO_WRAP);

            // get metadata
            String appId = TinyAppParamUtils.getAppId(h5Page);
            String appVersion = null;

            if (h5Page != null) {
                // appVersion comes from the page's start parameters, and referUrl is the page's
                // current URL, sent under the key refererUrl.
                appVersion = H5Utils.getString(h5Page.getParams(), "appVersion");
            }
            String referUrl = null;
            if (h5Page != null) {
                referUrl = h5Page.getUrl();
            }

            JSONObject dataObject = new JSONObject();
            dataObject.put("appId", appId);
            dataObject.put("appVersion", appVersion);
            dataObject.put("contentText", textContent);
            dataObject.put("uid", TinyappUtils.getUserId());
            dataObject.put("refererUrl", referUrl);
            // contentLength is the length of the Base64 text, not of the original content: 5 bytes
            // of text encode to 8 characters, so the string "8" is sent.
            dataObject.put("contentLength", "" + textContent.length());
            // This ua value selects the branch in TinyAppEdgeRiskTask.run and must match the
            // string that method compares against.
            dataObject.put("ua", "text_detect");

            // TinyAppEdgeRiskTask.obtainResult sets success only for code 0, so a missing or false
            // flag means the detection path reported an error code.
            final Callback<JSONObject> callback = new Callback<JSONObject>() {
                @Override
                public void callback(JSONObject jsonObject) {
                    if (!H5Utils.getBoolean(jsonObject, "success", false)) {
                        H5Log.d(TAG, "checkTextRiskNow. checkTextRisk failed");
                    }
                }
            };

            final TinyAppEdgeRiskTask task = new TinyAppEdgeRiskTask();
            task.setParam(dataObject);
            task.setCallback(callback);

            // 调用IPC进行文本检测
            TinyAppIpcUtils.runOnMainProcess(task);
        } catch (Exception e) {
            // Encoding or IPC exceptions are logged and swallowed here, so they do not reach the
            // response handler that called in.
            H5Log.e(TAG, e);
        }
    }

    public void checkImageRiskNow(H5Page h5Page, String url, final byte[] content, JSONObject extInfo) {
        H5Log.d(TAG, "checkImageRiskNow");
        try {
            if (h5Page == null) {
                // end process
                H5Log.e(TAG, "checkImageRiskNow. h5Page is null");
                return;
            }

            if (content == null) {
                H5Log.e(TAG, "checkImageRiskNow. content is null");
                return;
            }
            // Image bytes are encoded once to Base64. contentLength below is again the encoded
            // length, about four thirds of the byte count.
            String imageData = Base64.encodeToString(content, Base64.NO_WRAP);
            // get metadata
            String appId = TinyAppParamUtils.getAppId(h5Page);
            String appVersion = null;
            if (h5Page != null) {
                appVersion = H5Utils.getString(h5Page.getParams(), "appVersion");
            }
            String referUrl = null;
            if (h5Page != null) {
                referUrl = h5Page.getUrl();
            }

            JSONObject dataObject = new JSONObject();
            dataObject.put("appId", appId);
            dataObject.put("appVersion", appVersion);
            dataObject.put("contentPictureData", imageData);
            // Unlike the text path, this path forwards the resource URL as contentPictureUrl.
            dataObject.put("contentPictureUrl", url);
            dataObject.put("uid", TinyappUtils.getUserId());
            dataObject.put("refererUrl", referUrl);
            dataObject.put("contentLength", "" + imageData.length());
            dataObject.put("ua", "picture_detect");

            final Callback<JSONObject> callback = new Callback<JSONObject>() {
                @Override
                public void callback(JSONObject jsonObject) {
                    if (!H5Utils.getBoolean(jsonObject, "success", false)) {
                        H5Log.d(TAG, "checkImageRisk failed");
                    }
                }
            };

            final TinyAppEdgeRiskTask task = new TinyAppEdgeRiskTask();
            task.setParam(dataObject);
            task.setCallback(callback);
            // 调用IPC进行图片检测
            TinyAppIpcUtils.runOnMainProcess(task);
        } catch (Throwable e) {
            // Catches Throwable rather than Exception, so errors such as running out of memory
            // while encoding a large image are also logged.
            H5Log.e(TAG, e);
        }
    }
}
