/*
 * Converts between dp and px using the display density. The Context comes from the
 * GamePadDataCenter singleton or from the caller, and each method returns 0 when that context is
 * null.
 */
package com.controller.utils;

import android.content.Context;

import com.controller.data.GamePadDataCenter;

/**
 * 屏幕尺寸换算工具类
 */
public class ScreenUtils {

    /**
     * dp转px
     *
     * @return px
     */
    public static int dp2px(int value) {
        Context context = GamePadDataCenter.getInstance().getContext();
        if (context == null) {
            return 0;
        }

        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 2.75 gives 27.5 + 0.5, which becomes 28 px.
        return (int) (value * scale + 0.5f);
    }

    /**
     * px转dp
     *
     * @return dp
     */
    public static int px2dp(int value) {
        Context context = GamePadDataCenter.getInstance().getContext();
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // For example, 100 px at density 3 gives 33.33 + 0.5, truncated to 33 dp.
        return (int) (value / scale + 0.5f);
    }

    /**
     * dp转px
     *
     * @param context 上下文环境
     * @return px
     */
    public static int dp2px(int value, Context context) {
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }
}
