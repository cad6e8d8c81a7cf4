/*
 * Routes each loaded web resource to TinyAppEdgeRiskEnter. The main document is decoded to text
 * with the response's charset, and it is gunzipped first when flagged. Every other resource goes
 * as raw bytes to the image check. The page is read from the weak reference set by setNode and may
 * be null, in which case the checks log and return.
 */
package com.alipay.edge.contentsecurity.extension;

import com.alibaba.ariver.engine.api.point.network.WebResourceResponseHandlePoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.transport.utils.GzipUtils;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;

import java.lang.ref.WeakReference;

/**
 * 资源加载 Extension，将加载到的资源交给内容风险检测
 *
 * @see WebResourceResponseHandlePoint
 */
public class WebResourceResHandleExtension implements WebResourceResponseHandlePoint, NodeAware<H5Page> {
    private static final String TAG = "WebResourceResHandleExtension";

    private WeakReference<H5Page> mPageWeakReference;

    public WebResourceResHandleExtension() {}

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public void onHandleResponse(
        String url, boolean isMainDoc, boolean isGZip, byte[] data, String charset, JSONObject extInfo
    ) {
        H5Log.d(TAG, "WebResourceResHandleExtension onHandleResponse");
        // Covers both an unset reference and a collected page, and leaves the null check to
        // TinyAppEdgeRiskEnter.
        H5Page h5Page = mPageWeakReference != null ? mPageWeakReference.get() : null;

        TinyAppEdgeRiskEnter riskEnter = TinyAppEdgeRiskEnter.getInstance();

        try {
            if (isMainDoc) {
                // html
                if (isGZip) {
                    // A null or unknown charset name makes the String constructor throw. The catch
                    // below logs it, and that response goes unchecked.
                    riskEnter.checkTextRiskNow(h5Page, url, new String(GzipUtils.unGzip(data), charset), extInfo);
                } else {
                    riskEnter.checkTextRiskNow(h5Page, url, new String(data, charset), extInfo);
                }
            } else {
                // images
                riskEnter.checkImageRiskNow(h5Page, url, data, extInfo);
            }
        } catch (Throwable e) {
            H5Log.e(TAG, "onHandleResponse, ", e);
        }
    }

    @Override
    public void setNode(final WeakReference<H5Page> weakPage) {
        mPageWeakReference = weakPage;
    }

    @Override
    public Class<H5Page> getNodeType() {
        return H5Page.class;
    }
}
