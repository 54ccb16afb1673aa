/*
 * Routes capture logs to VIULogger under the shared tag "VideoCapture", prefixing each message
 * with the caller's tag. For example, logInfo("X", "start") writes "X, start" at debug level.
 */
package com.draletro.core.capture;

import android.util.Log;

import com.draletro.core.common.log.VIULogger;

public class VideoCaptureLogger {

    private static final String NAME = "VideoCapture";

    public static void logInfo(String TAG, String msg) {
        VIULogger.water(Log.DEBUG, NAME, TAG + ", " + msg);
    }

    public static void logError(String TAG, String msg) {
        VIULogger.water(Log.ERROR, NAME, TAG + ", " + msg);
    }

    public static void logWarn(String TAG, String msg) {
        VIULogger.water(Log.WARN, NAME, TAG + ", " + msg);
    }
}
