/*
 * Two-step contract each sub-API implements: initialize with a context and isv id, and finallize
 * on teardown.
 */
package com.alipay.iot.sdk;

import android.content.Context;

/**
 * Lifecycle of every sub-API: APIManager calls initialize on start-up and finallize on teardown.
 */
public interface IoTAPI {
    void initialize(Context context, String isvId);

    void finallize();
}
