/*
 * Reads drawables, colors and strings from a Context's resources and produces a tinted copy of a
 * drawable resource.
 */
package com.torrera.yuanshenmap.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class ResUtils {
    public static Drawable getDrawableByRes(Context context, int rsID) {
        return context.getResources().getDrawable(rsID);
    }

    public static int getColor(Context mContext, int color){
        return mContext.getResources().getColor(color);
    }

    public static String getString(Context context, int jump_tips) {
        return context.getResources().getString(jump_tips);
    }

    public static Drawable getChangeColorDrawable(Context context, int drawable, int color) {
        Drawable wrappedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawable));
        // From API 21 the tint goes through DrawableCompat. Older versions instead apply a SRC_IN
        // color filter, which paints every non-transparent pixel the given color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, color));
        } else {
            // mutate keeps the filter from spreading to other drawables loaded from the same
            // resource.
            if (wrappedDrawable != null && wrappedDrawable.mutate() != null) {
                wrappedDrawable.mutate().setColorFilter(context.getResources().getColor(color), PorterDuff.Mode.SRC_IN);
            }
        }
        return wrappedDrawable;
    }
}
