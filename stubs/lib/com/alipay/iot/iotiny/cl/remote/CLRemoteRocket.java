/*
 * Stand-in for the outside rendering engine (com.alipay.iot.iotiny.cl) that remote views run on;
 * only the members the BPaaS remote view code calls.
 */
package com.alipay.iot.iotiny.cl.remote;

import android.os.Bundle;

public class CLRemoteRocket {

    public interface IRemoteRocketListener {
        void onRocketCreated(String id);

        void onRocketServiceDisconnected();

        void receiveMessage(String event, Bundle args);
    }
}
