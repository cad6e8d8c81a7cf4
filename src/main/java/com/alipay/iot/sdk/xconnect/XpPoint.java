/*
 * Records timing and routing points inside a JSON header string and later trims them for
 * reporting. Every public setPoint overload forwards to one private method, placing its arguments
 * in positional slots and null elsewhere; that method parses the header, decodes the nested
 * eventTrack value, replaces any earlier entry with the same point name, appends the new one and
 * re-encodes everything. reportTimeLog reads the same eventTrack value and keeps only C3, C4 and
 * C4+ entries. The eventTrack value is itself a JSON string inside the header, so it is parsed
 * twice on read and serialized twice on write.
 */
package com.alipay.iot.sdk.xconnect;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.sdk.xconnect.bean.EventTrack;
import com.alipay.iot.sdk.xconnect.bean.EventTrackPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * Header点位的记录
 *
 *
 */
public class XpPoint {
    private final static String TAG = "XpPoint";
    private static final String KEY_POINT = "point";

    public final static String C1 = "C1";
    public final static String C2 = "C2";
    public final static String C3 = "C3";
    public final static String C4 = "C4";
    public final static String C4_PLUS = "C4+";
    public final static String T1 = "T1";
    public final static String T1_1 = "T1.1";
    public final static String T1_2 = "T1.2";
    public final static String T2 = "T2";
    public final static String T3 = "T3";
    public final static String T4 = "T4";

    public final static String TYPE_2S = "2s";
    public final static String TYPE_2T = "2t";
    public final static String TYPE_T2S2T = "t2s2t";
    public final static String TYPE_T2T = "t2t";

    private final static String EVENT_TRACK = "eventTrack";

    /**
     * Drops every entry whose name equals the given one, through the iterator so the list can
     * shrink while being walked; this keeps at most one entry per point name.
     */
    private static void removePointLogPayloadByName(String name, List<EventTrackPoint> eventTrackPointList) {
        //移除之前对应name的点位记录信息
        Iterator<EventTrackPoint> it = eventTrackPointList.iterator();
        while(it.hasNext()){
            EventTrackPoint eventTrackPoint = it.next();
            if(eventTrackPoint.getPoint().equals(name)){
                it.remove();
            }
        }
    }

    public static String setPoint(String header, String point, String type) {
        return setPoint(header, point, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, type);
    }

    /**
     * srcDevId fills the srcDev slot, so it also becomes the track's reqIdGenDevice.
     */
    public static String setPoint(String header, String point, String srcDevId, Long reqNo, String type) {
        return setPoint(header, point, null, srcDevId, null, null, null, null, null, null, null, null, null, null, null, null, reqNo, type);
    }

    public static String setPoint(String header, String point) {
        return setPoint(header, point, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
    }

    /**
     * dataSize goes to the received-size slot, not the sent-size slot that the srcDev/dstDev
     * overload below fills.
     */
    public static String setPoint(String header, String point, Integer timeoutMS, Long dataSize, Boolean success, String errorCode) {
        return setPoint(header, point, timeoutMS, null, null, null, null, null, null, null, null, null, null, dataSize, success, errorCode, null, null);
    }

    public static String setPoint(String header, String point, Integer timeoutMS, String srcDev, String dstDev, String action, Long dataSize, Long reqNo) {
        return setPoint(header, point, timeoutMS, srcDev, null, null, null, dstDev, null, null, null, action, dataSize, null, null, null, reqNo, null);
    }

    /**
     * via and viaNet fill the destination-side via slots here, while the overload below puts them
     * on the source side.
     */
    public static String setPoint(String header, String point, String dstDev, String dstNet, String via, String viaNet) {
        return setPoint(header, point, null, null, null, null, null, dstDev, dstNet, via, viaNet, null, null, null, null, null, null, null);
    }

    /**
     * srcDId fills the srcDev slot, so it also becomes the track's reqIdGenDevice.
     */
    public static String setPoint(String header, String point, String srcDId, String srcNet, String via, String viaNet, String type) {
        return setPoint(header, point, null, srcDId, srcNet, via, viaNet, null, null, null, null, null, null, null, null, null, null, type);
    }

    private static String setPoint(String headerString, String point, Integer timeoutMS, String srcDev, String srcNet, String via, String viaNet,
                                          String dstDev, String dstNet, String dstVia, String dstViaNet, String action, Long sentDataSize,
                                          Long recvDataSize, Boolean success, String errorCode, Long reqNo, String type) {
        JSONObject headerJsonObject = null;
        EventTrack eventTrack;
        // A null or empty header starts a fresh JSON object and EventTrack; a header without
        // eventTrack keeps its other keys and gets a new EventTrack.
        if (!TextUtils.isEmpty(headerString)) {
            headerJsonObject = JSON.parseObject(headerString);
        }
        if (headerJsonObject != null) {
            String eventTrackString = headerJsonObject.getString(EVENT_TRACK);
            if (eventTrackString != null) {
                eventTrack = JSON.parseObject(eventTrackString, EventTrack.class);
            } else {
                eventTrack = new EventTrack();
            }
        } else {
            headerJsonObject = new JSONObject();
            eventTrack = new EventTrack();
        }
        // Only non-null arguments overwrite track-level fields, so a later call with reqNo null
        // keeps the reqId set by an earlier call.
        if (reqNo != null) {
            eventTrack.setReqId(reqNo);
        }
        if (srcDev != null) {
            eventTrack.setReqIdGenDevice(srcDev);
        }
        if (type != null) {
            eventTrack.setType(type);
        }
        List<EventTrackPoint> eventTrackPointList = eventTrack.getPoint();
        // Removing same-named entries first means repeating a point replaces it; e.g. setting T1
        // twice leaves one T1, now at the end of the list.
        if (eventTrackPointList != null) {
            removePointLogPayloadByName(point, eventTrackPointList);
        } else {
            eventTrackPointList = new ArrayList<>();
            eventTrack.setPoint(eventTrackPointList);
        }
        EventTrackPoint eventTrackPoint = new EventTrackPoint(point, timeoutMS, srcDev, srcNet, via, viaNet, dstDev, dstNet, dstVia, dstViaNet, action, sentDataSize, recvDataSize, success, errorCode);
        eventTrackPointList.add(eventTrackPoint);
        // The track is stored as a string value under eventTrack, not as a nested object, so
        // readers must parse it a second time.
        String eventTrackStr = JSON.toJSONString(eventTrack);
        headerJsonObject.put(EVENT_TRACK, eventTrackStr);
        return headerJsonObject.toJSONString();
    }

    /**
     * Returns only the eventTrack JSON with filtered points, not the whole header; for points C1,
     * C3, T2, C4 the result lists C3 and C4.
     */
    public static String reportTimeLog(String header) {
        JSONObject eventTrackJsonObject = JSON.parseObject(header);
        String eventTrackString = eventTrackJsonObject.getString(EVENT_TRACK);
        JSONObject eventTrackObj = JSON.parseObject(eventTrackString);
        JSONArray points = eventTrackObj.getJSONArray(KEY_POINT);
        //只上报C3 C4 C4+
        List<String> reportedPoint = Arrays.asList(C3, C4, C4_PLUS);
        Iterator<Object> iterator = points.iterator();
        JSONObject point;
        while (iterator.hasNext()) {
            point = (JSONObject) iterator.next();
            // Null entries fail this check and are never removed, so they stay in the array.
            if (point != null) {
                if (!reportedPoint.contains(point.getString(KEY_POINT))) {
                    iterator.remove();
                }
            }
        }
        eventTrackObj.put(KEY_POINT, points);
        return eventTrackObj.toJSONString();
    }
}
