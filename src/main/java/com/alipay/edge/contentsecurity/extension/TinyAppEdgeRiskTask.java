/*
 * Runs a content risk query as an IPC task. run reads the ua field of the incoming JSON, builds a
 * property map for the matching text or picture detection, and passes it to
 * SecurityAPI.getRiskResult. The outcome is reduced to a small JSON holding either success or an
 * error code. An unknown ua or null data yields error 3. Once a request with data gets past the
 * null check, it is reported as success whatever the SDK returns or throws, and the risk result is
 * only logged.
 */
package com.alipay.edge.contentsecurity.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.security.EdgeRiskResult;
import com.alipay.iot.sdk.security.SecurityAPI;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.ipc.TinyAppIpcTask;

import java.util.HashMap;
import java.util.Map;

public class TinyAppEdgeRiskTask extends TinyAppIpcTask {
    private static final String TAG = "TinyAppEdgeRiskTask";

    @Override
    public JSONObject run(JSONObject data) {
        // The dispatch key is set by TinyAppEdgeRiskEnter as either "text_detect" or
        // "picture_detect". Any other value, including a missing one, falls through to error 3.
        String ua = H5Utils.getString(data, "ua");
        if (TextUtils.equals(ua, "text_detect")) {
            if (runTextDetect(data)) {
                return obtainResult(0);
            } else {
                return obtainResult(3);
            }
        } else if (TextUtils.equals(ua, "picture_detect")) {
            if (runImageDetect(data)) {
                return obtainResult(0);
            } else {
                return obtainResult(3);
            }
        }
        return obtainResult(3);
    }

    /**
     * Code 0 gives {"success": true}. Any other code gives an error entry and no success key, so
     * obtainResult(3) gives {"error": 3}.
     */
    private JSONObject obtainResult(int code) {
        JSONObject result = new JSONObject();
        // code 0 means success, anything else is reported as an error code
        if (code == 0) {
            result.put("success", true);
        } else {
            result.put("error", code);
        }
        return result;
    }

    private boolean runTextDetect(JSONObject data) {
        if (null == data) {
            return false;
        }

        // Copies the fields TinyAppEdgeRiskEnter put into the request, renames refererUrl to
        // referUrl, and adds a fixed scenesId of tinyapp and an empty source.
        Map<String, String> properties = new HashMap<>();
        properties.put("scenesId", "tinyapp");
        properties.put("appId", H5Utils.getString(data, "appId"));
        properties.put("appVersion", H5Utils.getString(data, "appVersion"));
        properties.put("contentText", H5Utils.getString(data, "contentText"));
        properties.put("uid", H5Utils.getString(data, "uid"));
        properties.put("source", "");
        properties.put("referUrl", H5Utils.getString(data, "refererUrl"));
        properties.put("contentLength", H5Utils.getString(data, "contentLength"));
        try {
            // The activation state is only logged, and detection is attempted whether or not the
            // SDK is activated.
            if (APIManager.getInstance().getIsActivated()) {
                H5Log.d(TAG, "runTextDetect. APIManager is activated.");
            } else {
                H5Log.d(TAG, "runTextDetect. APIManager is not activated.");
            }
            // Device status is read for the log only and does not gate the call.
            int status = APIManager.getInstance().getDeviceAPI().getDeviceStatus();
            H5Log.d(TAG, "runTextDetect. getDeviceStatus=" + status);
            String ua = "text_detect";

            SecurityAPI securityApi = APIManager.getInstance().getSecurityApi();
            // The ua passed to the SDK repeats the dispatch key. The returned status is logged but
            // does not shape the reply.
            EdgeRiskResult riskResult = securityApi.getRiskResult(ua, properties);
            if (riskResult != null) {
                H5Log.d(TAG, "runTextDetect. riskResult.status = " + riskResult.status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reaching this line means data was non-null, so the caller sees success even when the SDK
        // call above threw.
        return true;
    }

    private boolean runImageDetect(JSONObject data) {
        if (null == data) {
            return false;
        }

        Map<String, String> properties = new HashMap<>();
        properties.put("scenesId", "tinyapp");
        properties.put("appId", H5Utils.getString(data, "appId"));
        properties.put("appVersion", H5Utils.getString(data, "appVersion"));
        properties.put("contentPictureData", H5Utils.getString(data, "contentPictureData"));
        properties.put("contentPictureUrl", H5Utils.getString(data, "contentPictureUrl"));
        properties.put("uid", H5Utils.getString(data, "uid"));
        properties.put("source", "");
        properties.put("referUrl", H5Utils.getString(data, "refererUrl"));
        properties.put("contentLength", H5Utils.getString(data, "contentLength"));
        // The logged map includes the full Base64 image data, so this log line grows with the
        // image size.
        H5Log.d(TAG, "runImageDetect. properties = " + properties.toString());
        try {
            if (APIManager.getInstance().getIsActivated()) {
                H5Log.d(TAG, "runImageDetect. APIManager is activated.");
            } else {
                H5Log.d(TAG, "runImageDetect. APIManager is not activated.");
            }
            int status = APIManager.getInstance().getDeviceAPI().getDeviceStatus();
            H5Log.d(TAG, "runImageDetect. getDeviceStatus=" + status);
            String ua = "picture_detect";

            SecurityAPI securityApi = APIManager.getInstance().getSecurityApi();
            EdgeRiskResult riskResult = securityApi.getRiskResult(ua, properties);
            if (riskResult != null) {
                H5Log.d(TAG, "runImageDetect. riskResult.status = " + riskResult.status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // As with text, any non-null request is reported as success regardless of the SDK outcome.
        return true;
    }
}
