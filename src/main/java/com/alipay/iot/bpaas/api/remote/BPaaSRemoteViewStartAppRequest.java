/*
 * Immutable holder of four strings; either appId or schema names the app. Nothing is checked or
 * parsed here, so null values or malformed JSON pass through unchanged to whoever reads them.
 */
package com.alipay.iot.bpaas.api.remote;

/**
 * The app a remote view starts: an appId or a schema, with start and ext params as JSON strings.
 */
public class BPaaSRemoteViewStartAppRequest {

    private final String appId;
    private final String schema;
    private final String startParams;
    private final String extParams;

    public BPaaSRemoteViewStartAppRequest(String appId, String schema, String startParams, String extParams) {
        this.appId = appId;
        this.schema = schema;
        this.startParams = startParams;
        this.extParams = extParams;
    }

    public String getAppId() {
        return appId;
    }

    public String getSchema() {
        return schema;
    }

    public String getStartParams() {
        return startParams;
    }

    public String getExtParams() {
        return extParams;
    }

    /**
     * Prints every field, including the raw JSON params, for logs.
     */
    @Override
    public String toString() {
        return "BPaaSRemoteViewStartAppRequest{appId=" + appId + ", schema=" + schema
                + ", startParams=" + startParams + ", extParams=" + extParams + "}";
    }
}
