/*
 * Sends debug messages to Android's Log.d under the fixed tag "NetworkLog".
 */
package com.torrera.yuanshenmap.utils.thread;

import android.util.Log;

public class NetworkLog {
    private static final String TAG = "NetworkLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
