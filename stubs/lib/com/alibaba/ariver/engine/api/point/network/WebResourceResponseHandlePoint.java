// Stand-in for the mini-program engine's web resource extension point: only the members the device SDK implements.
package com.alibaba.ariver.engine.api.point.network;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

public interface WebResourceResponseHandlePoint extends Extension {
    void onHandleResponse(String url, boolean isMainDoc, boolean isGZip, byte[] data, String charset, JSONObject extInfo);
}
