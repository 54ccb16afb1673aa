/*
 * Each method changes the given activity's window flags or status-bar color in place; calls add
 * up, and a later one overrides an earlier color.
 */
package com.torrera.yuanshenmap.helper;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏: 颜色, 文字深浅, 沉浸
 */
public class SystemBarHelper {

    /**
     * @param darkText true: 状态栏文字用深色(浅色背景)
     */
    public static void setStatusBarMode(Activity activity, boolean darkText) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Sets or clears only the light-status-bar bit and keeps every other visibility flag.
        flags = darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public static void tintStatusBar(Activity activity, int color) {
        Window window = activity.getWindow();
        // The translucent flag would override the color, so it is cleared and bar-background
        // drawing is turned on before setStatusBarColor can take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * 内容画到状态栏下面, 状态栏透明
     */
    public static void immersiveStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Adds to the existing flags so content is laid out under the status bar, while the stable
        // flag keeps insets fixed when bars show or hide.
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
