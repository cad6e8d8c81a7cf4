/*
 * Describes an event sent from a local component to its callers, made Parcelable so it can cross
 * processes. A message is either an app message, created by build with a messageType, or a system
 * message, created by buildSys with a sysMessageType; isSys tells them apart by whether
 * sysMessageType is non-empty. toJSONString wraps app messages together with their type, while
 * untyped messages pass their content through unchanged.
 */
package com.alipay.iot.bpaas.api.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventMessage implements Parcelable {

    public static final String SYS_MESSAGE_TYPE_COMP_SHOW = "SYS_MESSAGE_TYPE_COMP_SHOW";

    public static final String MESSAGE_TYPE = "messageType";

    public static final String MESSAGE_CONTENT = "messageContent";

    public String messageType;

    public String sysMessageType;

    public String content;

    public EventMessage() {
    }

    /**
     * Reads the three strings in the same order writeToParcel writes them, so the two must change
     * together.
     */
    protected EventMessage(Parcel in) {
        messageType = in.readString();
        sysMessageType = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageType);
        dest.writeString(sysMessageType);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EventMessage> CREATOR = new Creator<EventMessage>() {
        @Override
        public EventMessage createFromParcel(Parcel in) {
            return new EventMessage(in);
        }

        @Override
        public EventMessage[] newArray(int size) {
            return new EventMessage[size];
        }
    };

    public static EventMessage build(String messageType, String content) {
        EventMessage message = new EventMessage();
        message.messageType = messageType;
        message.content = content;
        return message;
    }

    /**
     * Leaves messageType null, so toJSONString returns the bare content for system messages.
     */
    public static EventMessage buildSys(String sysMessageType, String content) {
        EventMessage message = new EventMessage();
        message.sysMessageType = sysMessageType;
        message.content = content;
        return message;
    }

    public boolean isSys() {
        return !TextUtils.isEmpty(sysMessageType);
    }

    /**
     * With an empty messageType it returns content as-is, which may be null; otherwise it returns
     * an object with "messageType" and "messageContent" fields, and a JSONException yields null.
     */
    public String toJSONString() {
        try {
            if (TextUtils.isEmpty(messageType)) {
                return content;
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(MESSAGE_TYPE, messageType);
                jsonObject.put(MESSAGE_CONTENT, content);
                return jsonObject.toString();
            }
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "{"
                + "messageType=" + messageType
                + ",sysMessageType='" + sysMessageType
                + ",content='" + content
                + "}";
    }
}
