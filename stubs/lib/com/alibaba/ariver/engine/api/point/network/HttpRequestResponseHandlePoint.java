// Stand-in for the mini-program engine's HTTP response extension point: only the members the device SDK implements.
package com.alibaba.ariver.engine.api.point.network;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

public interface HttpRequestResponseHandlePoint extends Extension {
    void onHandleResponse(String url, String content, JSONObject extInfo);
}
