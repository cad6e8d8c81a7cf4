/*
 * Forwards HTTP response text, together with the page this extension is bound to, to
 * TinyAppEdgeRiskEnter for a text risk check. The page comes in through setNode and is held only
 * weakly.
 */
package com.alipay.edge.contentsecurity.extension;

import com.alibaba.ariver.engine.api.point.network.HttpRequestResponseHandlePoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;

import java.lang.ref.WeakReference;

public class HttpRequestResHandleExtension implements HttpRequestResponseHandlePoint, NodeAware<H5Page> {
    private static final String TAG = "HttpRequestResHandleExtension";

    private WeakReference<H5Page> mPageWeakReference;

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onHandleResponse(String url, String content, JSONObject extInfo) {
        // setNode must have been called first, and a page that has been collected yields null,
        // which checkTextRiskNow rejects with a log.
        TinyAppEdgeRiskEnter.getInstance().checkTextRiskNow(mPageWeakReference.get(), url, content, extInfo);
    }

    @Override
    public void setNode(WeakReference<H5Page> weakReference) {
        mPageWeakReference = weakReference;
    }

    @Override
    public Class<H5Page> getNodeType() {
        return H5Page.class;
    }
}
