/*
 * Five levels; only w and e take a Throwable, which the Log facade passes as null for its
 * two-argument forms.
 */
package com.alipay.iot.bpaas.api.log;

/**
 * Log sink an app can set through BPaaSApi.setLogger; without one, Log writes to android.util.Log.
 */
public interface Logger {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg, Throwable tr);

    void e(String tag, String msg, Throwable tr);
}
