/*
 * Reports the screen size in pixels as long side x short side, for example "2400x1080" for a 1080
 * by 2400 portrait display, using the context from AndroidUtils.getApp.
 */
package com.zennorio.paas.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.zennorio.paas.AndroidUtils;

public class ZennoRioUtil {

    public static String getResolution() {
        String resolution = "";
        final Context applicationContext = AndroidUtils.getApp();
        // From API 17 getRealSize gives the full display size; older versions fall back to display
        // metrics and return an empty string unless both sides are positive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager windowManager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            int x = point.x;
            int y = point.y;
            resolution = Math.max(x, y) + "x" + Math.min(x, y);
        }
        else {
            DisplayMetrics dm = applicationContext.getResources().getDisplayMetrics();
            int x = dm.widthPixels;
            int y = dm.heightPixels;
            if (x > 0 && y > 0)
                resolution = Math.max(x, y) + "x" + Math.min(x, y);
        }
        return resolution;
    }
}
