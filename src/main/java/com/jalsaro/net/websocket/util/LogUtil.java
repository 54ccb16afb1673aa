/*
 * Static logging facade that forwards every call, with its arguments unchanged, to the Logable
 * returned by WebSocketHandler.getLogable(). The logger is fetched again on each call instead of
 * being stored here.
 */
package com.jalsaro.net.websocket.util;

import com.jalsaro.net.websocket.WebSocketHandler;

public class LogUtil {
    public static void d(String tag, String msg) {
        WebSocketHandler.getLogable().d(tag, msg);
    }

    public static void v(String tag, String msg) {
        WebSocketHandler.getLogable().v(tag, msg);
    }

    public static void e(String tag, String msg) {
        WebSocketHandler.getLogable().e(tag, msg);
    }

    public static void i(String tag, String msg) {
        WebSocketHandler.getLogable().i(tag, msg);
    }

    /**
     * wtf and w take only a Throwable, with no message.
     */
    public static void wtf(String tag, Throwable e) {
        WebSocketHandler.getLogable().wtf(tag, e);
    }

    public static void w(String tag, Throwable e) {
        WebSocketHandler.getLogable().w(tag, e);
    }

    /**
     * In these overloads the parameter named format is passed on as the plain message argument.
     */
    public static void d(String tag, String format, Throwable e) {
        WebSocketHandler.getLogable().d(tag, format, e);
    }

    public static void v(String tag, String format, Throwable e) {
        WebSocketHandler.getLogable().v(tag, format, e);
    }

    public static void e(String tag, String msg, Throwable e) {
        WebSocketHandler.getLogable().e(tag, msg, e);
    }

    public static void i(String tag, String format, Throwable e) {
        WebSocketHandler.getLogable().i(tag, format, e);
    }

    public static void wtf(String tag, String msg) {
        WebSocketHandler.getLogable().wtf(tag, msg);
    }

    public static void wtf(String tag, String msg, Throwable tr) {
        WebSocketHandler.getLogable().wtf(tag, msg, tr);
    }
}
