/*
 * Copies a view's drawing cache into a new Bitmap, so the result does not share the cache's
 * pixels; the cache is left enabled afterwards.
 */
package com.torrera.yuanshenmap.utils;

import android.graphics.Bitmap;
import android.view.View;

public class BitmapUtils {
    /**
     * 生成bitmap
     *
     * @param mPrintscreen
     * @return
     */
    public static Bitmap createViewBitmap(View mPrintscreen) {
        mPrintscreen.setDrawingCacheEnabled(true);
        mPrintscreen.buildDrawingCache(true);
        return Bitmap.createBitmap(mPrintscreen.getDrawingCache());
    }
}
