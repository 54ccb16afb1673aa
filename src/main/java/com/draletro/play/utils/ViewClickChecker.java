/*
 * Logs a message at level 6 when the given view is null or has zero height or width.
 */
package com.draletro.play.utils;

import android.view.MotionEvent;
import android.view.View;

import com.draletro.core.common.log.VIULogger;

public class ViewClickChecker {

    public static void checkView(View v, MotionEvent evt) {

        if (v == null || v.getHeight() == 0 || v.getWidth() == 0) {
            VIULogger.water(6 , "QuickClickCheckUtils", "View null");
        }
    }
}
