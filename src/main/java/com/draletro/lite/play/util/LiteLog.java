/*
 * Thin wrapper over android.util.Log that prefixes every tag with lite. and writes nothing until
 * setEnabled(true) is called; logging is off by default.
 */
package com.draletro.lite.play.util;

import android.util.Log;

import com.draletro.core.common.log.logger.LogFormatter;

public class LiteLog {

    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        LiteLog.enabled = enabled;
    }

    public static String prefixTag(String tag) {
        return "lite." + tag;
    }

    public static void debug(String tag, String message) {
        if (enabled) {
            Log.d(prefixTag(tag), message);
        }
    }

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(prefixTag(tag), message);
        }
    }

    public static void error(String tag, String message) {
        if (enabled) {
            Log.e(prefixTag(tag), message);
        }
    }

    /**
     * Appends the formatted throwable to a non-null description, or uses it alone when the
     * description is null. A placeholder replaces the text when LogFormatter.isEmpty judges it
     * empty.
     */
    public static void logException(String tag, String description, Throwable e) {
        if (enabled) {
            if (e != null && description != null) {
                description += " : " + LogFormatter.format(e);
            }
            if (e != null && description == null) {
                description = LogFormatter.format(e);
            }
            if (LogFormatter.isEmpty(description)) {
                description = "Empty/NULL log message";
            }
            Log.e(prefixTag(tag), description);
        }
    }
}
