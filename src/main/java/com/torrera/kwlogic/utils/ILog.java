/*
 * Forwards to ILOG; one-argument forms use the fixed tag "KWLogic", and only info accepts a caller
 * tag.
 */
package com.torrera.kwlogic.utils;

import com.torrera.lib.utils.ILOG;

/**
 * kwlogic's log, written through the shared ILOG.
 */
public class ILog {

    public static void i(String msg) {
        ILOG.i("KWLogic", msg);
    }

    public static void i(String tag, String msg) {
        ILOG.i(tag, msg);
    }

    public static void e(String msg) {
        ILOG.e("KWLogic", msg);
    }
}
