/*
 * Reports picture-in-picture support only when the device runs API 26 or later and declares the
 * PiP system feature.
 */
package com.torrera.yuanshenmap.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import kotlin.jvm.JvmStatic

object PictureInPictureUtils {
    @JvmStatic
    fun isCanPipMode(context: Context): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.packageManager.hasSystemFeature(
            PackageManager.FEATURE_PICTURE_IN_PICTURE
        )
    }
}
