/*
 * Keeps the raw risk JSON and the status read from it.
 */
package com.alipay.iot.sdk.security;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Result of an edge risk check: the service's JSON answer and its status.
 */
public class EdgeRiskResult {
    public String status;
    public String riskResult;

    /**
     * riskResult is always stored. status is taken from the "status" key, is left unchanged when
     * parsing yields null, and becomes null when parsing throws.
     */
    public void setEdegeRiskResult(String riskResultJson) {
        this.riskResult = riskResultJson;
        try {
            JSONObject json = JSON.parseObject(riskResultJson);
            if (json != null) {
                this.status = json.getString("status");
            }
        } catch (Exception e) {
            this.status = null;
        }
    }
}
