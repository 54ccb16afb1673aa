// Stand-in for the Hm cloud-game SDK (engine type 1), which no registry serves: called members only; it plays no stream.
package com.privilin.hmcp.utils;

import android.util.Log;

public class LogUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
