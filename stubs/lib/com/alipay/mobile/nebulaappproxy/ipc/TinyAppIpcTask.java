// Stand-in for the mini-program container's main-process task: only the members the device SDK calls.
package com.alipay.mobile.nebulaappproxy.ipc;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulaappproxy.utils.Callback;

public abstract class TinyAppIpcTask {
    private JSONObject param;
    private Callback<JSONObject> callback;

    public abstract JSONObject run(JSONObject data);

    public void setParam(JSONObject param) {
        this.param = param;
    }

    public JSONObject getParam() {
        return param;
    }

    public void setCallback(Callback<JSONObject> callback) {
        this.callback = callback;
    }

    public Callback<JSONObject> getCallback() {
        return callback;
    }
}
