/*
 * Answers permission questions without asking the user for anything; each state is read fresh at
 * call time.
 */
package com.torrera.yuanshenmap.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper {

    /**
     * @return 是否已有悬浮窗权限
     */
    public static boolean requestOverlayPermission(Context context) {
        // Before Android M the overlay permission comes with install, so true is returned without
        // asking Settings; no request is ever made.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * @return 是否已有读写存储权限
     */
    public static boolean checkStoragePermission(Context context) {
        // True only when read and write are both granted; if either is missing, the result is
        // false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
