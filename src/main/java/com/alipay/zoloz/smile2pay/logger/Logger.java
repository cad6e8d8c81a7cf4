/*
 * Implementations supply all five levels. w and e get a null Throwable when none was given, and an
 * empty message when only a Throwable was.
 */
package com.alipay.zoloz.smile2pay.logger;

/**
 * 日志实现接口，通过 {@link com.alipay.zoloz.smile2pay.Zoloz#setLogger(Logger)} 设置。
 * Log hands every line to the logger that is set, with the Throwable when there is one.
 */
public interface Logger {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg, Throwable t);

    void e(String tag, String msg, Throwable t);
}
