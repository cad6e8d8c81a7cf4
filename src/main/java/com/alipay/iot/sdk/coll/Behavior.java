/*
 * Holds one user-behaviour record as plain string fields plus an optional map of extra parameters,
 * each reached through its own getter and setter. The class checks no field and enforces no
 * format. CollectionAPIImpl.reportSpm hands a whole Behavior to Collection.writeSpm.
 * getExtParamPairs turns the extra-parameter map into a Pair array for code that works with pairs
 * instead of maps.
 */
package com.alipay.iot.sdk.coll;

import android.util.Log;

import java.util.Iterator;
import java.util.Map;

public class Behavior {
    private String bizType;//业务类型
    private String userId;//用户id

    private String actionId;//点击区域

    private String appId;//微应用id

    private String spmId;

    private String userCaseId;

    private String entityId;

    private String abtestInfo;

    private String refer;

    private String lastViewId;

    /**
     * Start time and stay time are kept as strings, so any number or format is stored exactly as
     * given.
     */
    private String pageStartTime;

    private String pageStayTime;

    private String pageId;

    private String xpath;

    private String viewId;

    private String trackId;

    private String trackToken;

    /**
     * May be null; getExtParamPairs treats null and an empty map the same way.
     */
    private Map<String, String> extParams;

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSpmId() {
        return spmId;
    }

    public void setSpmId(String spmId) {
        this.spmId = spmId;
    }

    public String getUserCaseId() {
        return userCaseId;
    }

    public void setUserCaseId(String userCaseId) {
        this.userCaseId = userCaseId;
    }

    public String getAbtestInfo() {
        return abtestInfo;
    }

    public void setAbtestInfo(String abtestInfo) {
        this.abtestInfo = abtestInfo;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public String getPageStartTime() {
        return pageStartTime;
    }

    public void setPageStartTime(String pageStartTime) {
        this.pageStartTime = pageStartTime;
    }

    public String getXpath() {
        return xpath;
    }

    public void setXpath(String xpath) {
        this.xpath = xpath;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getPageStayTime() {
        return pageStayTime;
    }

    public void setPageStayTime(String pageStayTime) {
        this.pageStayTime = pageStayTime;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getLastViewId() {
        return lastViewId;
    }

    public void setLastViewId(String lastViewId) {
        this.lastViewId = lastViewId;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getTrackToken() {
        return trackToken;
    }

    public void setTrackToken(String trackToken) {
        this.trackToken = trackToken;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }

    /**
     * Walks the map's entries in the map's own iteration order and copies each key and value into
     * a new Pair. For example, {a=1, b=2} gives two pairs in whatever order the map yields them. A
     * null or empty map gives null, not an empty array, so callers must check for null.
     */
    public Pair[] getExtParamPairs() {
        if (this.extParams != null && !this.extParams.isEmpty()) {
            // The array is sized from the map, and index rises once per entry, so every slot is
            // filled when the loop ends.
            Pair[] extParamPairs = new Pair[this.extParams.size()];
            int index = 0;
            Iterator<Map.Entry<String, String>> i = this.extParams.entrySet().iterator();

            while(i.hasNext()) {
                Map.Entry<String, String> entry = i.next();
                Pair pair = new Pair();
                pair.key = entry.getKey();
                pair.value = entry.getValue();
                extParamPairs[index++] = pair;

                // Every key and value is logged at error level under the sdk_client tag.
                Log.e("sdk_client", " extParamPairs key : " + pair.key + " extParamPairs value: " + pair.value);
            }
            return extParamPairs;
        }
        return null;
    }
}
