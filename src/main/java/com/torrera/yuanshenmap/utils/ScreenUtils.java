/*
 * Reads the screen width and height in pixels from the default display and caches them in static
 * fields. It also gives the status bar height, a view's position on screen, and sets a window's
 * alpha. The cached sizes are measured once per process, so a later rotation does not change them
 * unless the fields are reset to 0.
 */
package com.torrera.yuanshenmap.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 屏幕宽高
 */
public class ScreenUtils {

    /**
     * 0 means not yet measured; the fields are public, so any code can reset or overwrite them.
     */
    public static int mScreenWidthInstance = 0;
    public static int mScreenHeightInstance = 0;

    public static int getScreenWidth(Context context) {
        if (mScreenWidthInstance == 0) {
            // The int argument only selects the uncached overload; its value is never read.
            mScreenWidthInstance = getScreenWidth(context, 0);
        }
        return mScreenWidthInstance;
    }

    public static int getScreenWidthInstance(Context context) {

        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        if (mScreenHeightInstance == 0) {
            mScreenHeightInstance = getScreenHeight(context, 0);
        }
        return mScreenHeightInstance;
    }

    public static int getScreenWidth(Context context, int placeHolder) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getMetrics reports the area the app may use, which can leave out system bars such as the
        // navigation bar.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context, int placeHolder) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 通过反射获取状态栏高度
     */
    public static int getStatusHeight(Context context) {
        // -1 is returned when the lookup fails, so callers must check for a negative height.
        int statusHeight = -1;
        try {
            // Reads the status_bar_height field of the internal dimen class to get a resource id,
            // then converts it to pixels; any reflection failure is caught and printed.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    public static int[] getViewScreenLocation(View view) {
        // location[0] receives x and location[1] receives y, both in screen pixels.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    public static void setWindowAlpha(AppCompatActivity context, float alpha) {
        if(context == null){
            return;
        }
        // alpha runs from 0 (fully transparent) to 1 (opaque). The changed params are passed back
        // through setAttributes so the window applies them; a null activity is ignored.
        Window window = context.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = alpha;
        window.setAttributes(layoutParams);
    }
}
