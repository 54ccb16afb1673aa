/*
 * Keeps click-timing values in public static fields shared by all callers, and has a check that
 * returns early, logging an error through VIULogger, when the view is null or has zero height or
 * width.
 */
package com.controller.utils;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.draletro.core.common.log.VIULogger;

/**
 * 快速点击问题解决
 */
public class QuickClickCheckUtils {
    private static final String TAG = "QuickClickCheckUtils";
    public static long lastValidTime = 0;   //最后一次点击事件发生的时候
    public static int clickCount = 0;       //当前的点击事件次数
    public static int intervalTime = 300;   //最小接受的点击间隔
    public static int maxClickCount = 10;   //最大点击次数

    public static void checkQuickClick(View v, MotionEvent event) {
        if (v == null||(v.getHeight() == 0 || v.getWidth() == 0)) {
            VIULogger.water(Log.ERROR, TAG, "View null");
            return;
        }
    }


}
