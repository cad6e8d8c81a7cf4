/*
 * Mutable data holder for one request's trace: its id, the device that generated the id, a type
 * and a list of time points.
 */
package com.alipay.iot.sdk.xconnect.bean;

import java.util.List;

/**
 * Time points of one cloud-bus request, carried as JSON in its header.
 */
public class EventTrack {
    /**
     * Boxed, so an id that was never set stays null rather than reading as 0.
     */
    private Long reqId;
    private String reqIdGenDevice;
    private String type;
    private List<EventTrackPoint> point;

    public Long getReqId() {
        return reqId;
    }

    public void setReqId(Long reqId) {
        this.reqId = reqId;
    }

    public String getReqIdGenDevice() {
        return reqIdGenDevice;
    }

    public void setReqIdGenDevice(String reqIdGenDevice) {
        this.reqIdGenDevice = reqIdGenDevice;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<EventTrackPoint> getPoint() {
        return point;
    }

    public void setPoint(List<EventTrackPoint> point) {
        this.point = point;
    }
}
