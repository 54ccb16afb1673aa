/*
 * Logger contract with one method per level, in message-only and message-plus-Throwable forms,
 * plus Throwable-only forms for w and wtf.
 */
package com.jalsaro.net.websocket.util;

public interface Logable {

    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void d(String tag, String msg, Throwable tr);

    void e(String tag, String msg, Throwable tr);

    void i(String tag, String msg, Throwable tr);

    void v(String tag, String msg);

    void w(String tag, Throwable tr);

    void v(String tag, String msg, Throwable tr);

    void wtf(String tag, String msg);

    void wtf(String tag, String msg, Throwable tr);

    void wtf(String tag, Throwable tr);
}
