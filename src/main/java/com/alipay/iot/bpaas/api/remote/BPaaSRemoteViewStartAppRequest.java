package com.alipay.iot.bpaas.api.remote;

/**
 * The app a remote view starts: an appId or a schema, with start and ext params as JSON strings.
 */
public class BPaaSRemoteViewStartAppRequest {

    private String appId;
    private String schema;
    private String startParams;
    private String extParams;

    public BPaaSRemoteViewStartAppRequest() {
    }

    public BPaaSRemoteViewStartAppRequest(String appId, String schema, String startParams, String extParams) {
        this.appId = appId;
        this.schema = schema;
        this.startParams = startParams;
        this.extParams = extParams;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getStartParams() {
        return startParams;
    }

    public void setStartParams(String startParams) {
        this.startParams = startParams;
    }

    public String getExtParams() {
        return extParams;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }

    @Override
    public String toString() {
        return "BPaaSRemoteViewStartAppRequest{appId=" + appId + ", schema=" + schema
                + ", startParams=" + startParams + ", extParams=" + extParams + "}";
    }
}
