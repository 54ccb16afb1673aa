/*
 * Sends warnings to Android's Log while the static flag is on and to VIULogger otherwise;
 * setEnabled logs each toggle before changing the flag.
 */
package com.draletro.core.receiver;

import android.util.Log;

import com.draletro.core.common.log.VIULogger;

public class DebugLog {

    public static boolean enabled;

    public static void logWarning(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }else {
            VIULogger.w(tag, msg);
        }
    }

    public static void setEnabled(boolean state) {
        VIULogger.water(9, "DebugLog", "setLogEnable" + state);
        enabled = state;
    }
}
