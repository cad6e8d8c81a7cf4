/*
 * One method per log level, verbose to error, each taking a tag and a message.
 */
package com.alipay.iot.sdk.log;

/**
 * Log sink an app installs with Logger.setICLogger instead of native logging.
 */
public interface ICLogger {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
