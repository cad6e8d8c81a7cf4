/*
 * Reports when a mini-program starts or stops, and registers one handler per ISV id for the
 * mini-programs delivered to the device.
 */
package com.alipay.iot.sdk.app;

import com.alipay.iot.sdk.IoTAPI;

/**
 * Run-state reports of mini-programs.
 */
public interface TinyAppAPI extends IoTAPI {
    int reportTinyAppRunState(String isvid, TinyAppInfo tinyAppInfo);
    int reportTinyAppRunState(String isvid, TinyAppAPI.TinyAppInfoPro tinyAppInfo);
    int registerTinyAppHandleCallback(String isvId, TinyAppHandleCallback handler);
    int unregisterTinyAppHandle(String isvId);

    enum TinyAppStateType {
        START,
        STOP
    }

    class TinyAppInfo {
        public TinyAppStateType stateType;
        public String appId;
        public String version;
        public int status;
        public String message;
    }

    /**
     * Holds the fields of TinyAppInfo plus startReason and flag; it is a separate class, not a
     * subclass, so the overload is picked by the argument's static type.
     */
    class TinyAppInfoPro {
        public TinyAppStateType stateType;
        public String appId;
        public String version;
        public int status;
        public String startReason;
        public int flag;
        public String message;
    }
}
