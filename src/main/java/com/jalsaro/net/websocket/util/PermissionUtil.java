/*
 * Reports whether the calling app's own package holds a given permission.
 */
package com.jalsaro.net.websocket.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtil {

    /**
     * From API 23 it asks PackageManager whether the permission is granted to this package. On
     * older versions it returns true without checking.
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } else {
            result = true;
        }

        return result;
    }
}
