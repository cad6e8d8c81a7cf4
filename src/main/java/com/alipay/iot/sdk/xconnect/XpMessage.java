/*
 * Carries one request or response between xp ids: a Builder fills the fields, setters change them
 * in place, and Parcelable lets a message cross Android process boundaries through a Parcel.
 * writeToParcel and the Parcel constructor handle the same twelve fields in the same order, so the
 * two must always change together. switchId swaps source and destination, so a received message's
 * addressing can be turned around in place.
 */
package com.alipay.iot.sdk.xconnect;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * 传递的消息
 */
public class XpMessage implements Parcelable {
    private long requestId;
    private long sessionId;
    private String serviceKey;
    private String method;
    private long timeStamp;
    private String headers;
    private String payload;
    private String srcXpId;
    private String dstXpId;
    /**
     * Defaults to false unless the Builder sets it; errorCode and errorMsg stay null when not set.
     */
    private boolean success;
    private String errorCode;
    private String errorMsg;

    /**
     * Copies each Builder field once, so later changes to the Builder do not affect a message
     * already built.
     */
    private XpMessage(Builder builder) {
        requestId = builder.requestId;
        sessionId = builder.sessionId;
        serviceKey = builder.serviceKey;
        method = builder.method;
        timeStamp = builder.timeStamp;
        headers = builder.headers;
        payload = builder.payload;
        srcXpId = builder.srcXpId;
        dstXpId = builder.dstXpId;
        success = builder.success;
        errorCode = builder.errorCode;
        errorMsg = builder.errorMsg;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch in order or type
     * would shift every later field. The boolean comes back from one byte, and any nonzero value
     * reads as true.
     */
    protected XpMessage(Parcel in) {
        requestId = in.readLong();
        sessionId = in.readLong();
        serviceKey = in.readString();
        method = in.readString();
        timeStamp = in.readLong();
        headers = in.readString();
        payload = in.readString();
        srcXpId = in.readString();
        dstXpId = in.readString();
        success = in.readByte() != 0;
        errorCode = in.readString();
        errorMsg = in.readString();
    }

    public long getRequestId() {
        return requestId;
    }

    public long getSessionId() {
        return sessionId;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public String getMethod() {
        return method;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getHeaders() {
        return headers;
    }

    public String getPayload() {
        return payload;
    }

    public String getSrcXpId() {
        return srcXpId;
    }

    public String getDstXpId() {
        return dstXpId;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setSrcXpId(String srcXpId) {
        this.srcXpId = srcXpId;
    }

    public void setDstXpId(String dstXpId) {
        this.dstXpId = dstXpId;
    }

    /**
     * Swaps srcXpId and dstXpId in place; e.g. src A, dst B becomes src B, dst A, and calling it
     * twice restores the original.
     */
    public void switchId() {
        String tmp = this.srcXpId;
        this.srcXpId = dstXpId;
        this.dstXpId = tmp;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the message holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.requestId);
        dest.writeLong(this.sessionId);
        dest.writeString(this.serviceKey);
        dest.writeString(this.method);
        dest.writeLong(this.timeStamp);
        dest.writeString(this.headers);
        dest.writeString(this.payload);
        dest.writeString(this.srcXpId);
        dest.writeString(this.dstXpId);
        // Stores success as one byte, 1 or 0, which the readByte() != 0 check in the Parcel
        // constructor turns back into a boolean.
        dest.writeByte((byte) (this.success ? 1 : 0));
        dest.writeString(this.errorCode);
        dest.writeString(this.errorMsg);
    }

    /**
     * Lets Android rebuild messages from a Parcel; createFromParcel delegates to the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<XpMessage> CREATOR = new Parcelable.Creator<XpMessage>() {
        @Override
        public XpMessage createFromParcel(Parcel source) {
            return new XpMessage(source);
        }

        @Override
        public XpMessage[] newArray(int size) {
            return new XpMessage[size];
        }
    };

    /**
     * Static factory named like the nested class; XpMessage.Builder() and new XpMessage.Builder()
     * both give a fresh, empty builder.
     */
    public static Builder Builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        // Includes headers and payload in full, so the text grows with the payload size.
        return "XpMessage{" +
                "requestId=" + requestId +
                ", sessionId=" + sessionId +
                ", serviceKey='" + serviceKey + '\'' +
                ", method='" + method + '\'' +
                ", timeStamp=" + timeStamp +
                ", headers='" + headers + '\'' +
                ", payload='" + payload + '\'' +
                ", srcXpId='" + srcXpId + '\'' +
                ", dstXpId='" + dstXpId + '\'' +
                ", success=" + success +
                ", errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }

    /**
     * Each setter stores one value and returns this so calls chain; fields never set keep Java
     * defaults (0, false or null) in the built message.
     */
    public final static class Builder {
        private long requestId;
        private long sessionId;
        private String serviceKey;
        private String method;
        private long timeStamp;
        private String headers;
        private String payload;
        private String srcXpId;
        private String dstXpId;
        private boolean success;
        private String errorCode;
        private String errorMsg;

        public Builder() {
        }

        public Builder requestId(long val) {
            requestId = val;
            return this;
        }

        public Builder sessionId(long val) {
            sessionId = val;
            return this;
        }

        public Builder serviceKey(String val) {
            serviceKey = val;
            return this;
        }

        public Builder method(String val) {
            method = val;
            return this;
        }

        public Builder timeStamp(long val) {
            timeStamp = val;
            return this;
        }

        public Builder headers(String val) {
            headers = val;
            return this;
        }

        public Builder payload(String val) {
            payload = val;
            return this;
        }

        public Builder srcXpId(String val) {
            srcXpId = val;
            return this;
        }

        public Builder dstXpId(String val) {
            dstXpId = val;
            return this;
        }

        public Builder success(boolean val) {
            success = val;
            return this;
        }

        public Builder errorCode(String val) {
            errorCode = val;
            return this;
        }

        public Builder errorMsg(String val) {
            errorMsg = val;
            return this;
        }

        /**
         * Each call makes a new XpMessage from the current builder values, so one builder can
         * produce several messages.
         */
        public XpMessage build() {
            return new XpMessage(this);
        }
    }
}
