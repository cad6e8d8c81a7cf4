/*
 * Mutable record of one step in a request's trace. It holds a point label, a timeout, source and
 * destination device and network plus two relay pairs, an action, data sizes sent and received,
 * the outcome and an error code. Every field is boxed, so an unset value stays null instead of 0
 * or false. The one exception is time, which is filled when the object is built.
 */
package com.alipay.iot.sdk.xconnect.bean;

/**
 * One time point of an EventTrack.
 */
public class EventTrackPoint {
    private String point;
    private Integer timeoutMS;
    private String srcDev;
    private String srcNet;
    private String via;
    private String viaNet;
    private String dstDev;
    private String dstNet;
    private String dstVia;
    private String dstViaNet;
    private String action;
    private Long sentDataSize;
    private Long recvDataSize;
    /**
     * Boolean rather than boolean, so a point can record success, failure or, as null, neither.
     */
    private Boolean success;
    private String errorCode;
    /**
     * Initialised from the wall clock by either constructor, so every point carries the moment it
     * was created unless setTime replaces it.
     */
    private Long time = System.currentTimeMillis();

    /**
     * For filling through setters or a JSON binder; every field except time starts null.
     */
    public EventTrackPoint() {
    }

    /**
     * Sets every field but time in declaration order. All fifteen arguments are positional and
     * most are Strings, so swapping two of them, such as srcNet and via, still compiles and
     * mislabels the point.
     */
    public EventTrackPoint(String point, Integer timeoutMS, String srcDev, String srcNet, String via, String viaNet, String dstDev, String dstNet, String dstVia, String dstViaNet, String action, Long sentDataSize, Long recvDataSize, Boolean success, String errorCode) {
        this.point = point;
        this.timeoutMS = timeoutMS;
        this.srcDev = srcDev;
        this.srcNet = srcNet;
        this.via = via;
        this.viaNet = viaNet;
        this.dstDev = dstDev;
        this.dstNet = dstNet;
        this.dstVia = dstVia;
        this.dstViaNet = dstViaNet;
        this.action = action;
        this.sentDataSize = sentDataSize;
        this.recvDataSize = recvDataSize;
        this.success = success;
        this.errorCode = errorCode;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public Integer getTimeoutMS() {
        return timeoutMS;
    }

    public void setTimeoutMS(Integer timeoutMS) {
        this.timeoutMS = timeoutMS;
    }

    public String getSrcDev() {
        return srcDev;
    }

    public void setSrcDev(String srcDev) {
        this.srcDev = srcDev;
    }

    public String getSrcNet() {
        return srcNet;
    }

    public void setSrcNet(String srcNet) {
        this.srcNet = srcNet;
    }

    public String getVia() {
        return via;
    }

    public void setVia(String via) {
        this.via = via;
    }

    public String getViaNet() {
        return viaNet;
    }

    public void setViaNet(String viaNet) {
        this.viaNet = viaNet;
    }

    public String getDstDev() {
        return dstDev;
    }

    public void setDstDev(String dstDev) {
        this.dstDev = dstDev;
    }

    public String getDstNet() {
        return dstNet;
    }

    public void setDstNet(String dstNet) {
        this.dstNet = dstNet;
    }

    public String getDstVia() {
        return dstVia;
    }

    public void setDstVia(String dstVia) {
        this.dstVia = dstVia;
    }

    public String getDstViaNet() {
        return dstViaNet;
    }

    public void setDstViaNet(String dstViaNet) {
        this.dstViaNet = dstViaNet;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Long getSentDataSize() {
        return sentDataSize;
    }

    public void setSentDataSize(Long sentDataSize) {
        this.sentDataSize = sentDataSize;
    }

    public Long getRecvDataSize() {
        return recvDataSize;
    }

    public void setRecvDataSize(Long recvDataSize) {
        this.recvDataSize = recvDataSize;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Epoch milliseconds from System.currentTimeMillis, or whatever setTime last stored.
     */
    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
