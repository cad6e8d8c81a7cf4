/*
 * Carries the routing data of one message across processes as a Parcelable: request and session
 * ids, headers, source and destination ids, service key and method. It is built either from an
 * XpMessage or from a Parcel. switchId swaps source and destination so that the same context can
 * address a reply. writeToParcel and the Parcel constructor must list the fields in the same
 * order.
 */
package com.alipay.iot.sdk.xconnect;

import android.os.Parcel;
import android.os.Parcelable;

public class XpContext implements Parcelable {
    public static final Creator<XpContext> CREATOR = new Creator<XpContext>() {
        @Override
        public XpContext createFromParcel(Parcel in) {
            return new XpContext(in);
        }

        @Override
        public XpContext[] newArray(int size) {
            return new XpContext[size];
        }
    };

    private long requestId;
    private long sessionId;
    private String headers;
    private String srcXpId;
    private String dstXpId;
    private String serviceKey;
    private String method;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side shifts
     * every later field.
     */
    protected XpContext(Parcel in) {
        requestId = in.readLong();
        sessionId = in.readLong();
        headers = in.readString();
        srcXpId = in.readString();
        dstXpId = in.readString();
        serviceKey = in.readString();
        method = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(requestId);
        dest.writeLong(sessionId);
        dest.writeString(headers);
        dest.writeString(srcXpId);
        dest.writeString(dstXpId);
        dest.writeString(serviceKey);
        dest.writeString(method);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public String getHeaders() {
        return headers;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    public String getSrcXpId() {
        return srcXpId;
    }

    public void setSrcXpId(String srcXpId) {
        this.srcXpId = srcXpId;
    }

    public String getDstXpId() {
        return dstXpId;
    }

    public void setDstXpId(String dstXpId) {
        this.dstXpId = dstXpId;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public String getMethod() {
        return method;
    }

    /**
     * For example, src "A" and dst "B" become src "B" and dst "A". The ids, headers, service key
     * and method stay unchanged.
     */
    public void switchId() {
        String tempId = srcXpId;
        srcXpId = dstXpId;
        dstXpId = tempId;
    }

    /**
     * serviceKey and method have no setters, so this constructor and the Parcel constructor are
     * the only ways to set them.
     */
    public XpContext(XpMessage xpMessage) {
        this.requestId = xpMessage.getRequestId();
        this.sessionId = xpMessage.getSessionId();
        this.headers = xpMessage.getHeaders();
        this.srcXpId = xpMessage.getSrcXpId();
        this.dstXpId = xpMessage.getDstXpId();
        this.serviceKey = xpMessage.getServiceKey();
        this.method = xpMessage.getMethod();
    }
}
