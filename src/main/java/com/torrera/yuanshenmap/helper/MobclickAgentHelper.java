package com.torrera.yuanshenmap.helper;

import android.util.Log;

/**
 * 统计事件: the analytics SDK is a stand-in (stubs/com/umeng), so events only go to the log.
 */
public class MobclickAgentHelper {
    private static final String TAG = "MobclickAgentHelper";

    public static void onMobEvent(String event) {
        Log.i(TAG, event);
    }

    public static void onMobEvent(String event, String param) {
        Log.i(TAG, event + ":" + param);
    }
}
