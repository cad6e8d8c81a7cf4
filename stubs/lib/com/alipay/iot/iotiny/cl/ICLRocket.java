/*
 * Stand-in for the outside rendering engine (com.alipay.iot.iotiny.cl) that remote views run on;
 * only the members the BPaaS remote view code calls.
 */
package com.alipay.iot.iotiny.cl;

public interface ICLRocket {

    class StartAppRequest {
        public String appId;
        public String scheme;
        public String startParamsJsonStr;
        public String extParamsJsonStr;
    }
}
