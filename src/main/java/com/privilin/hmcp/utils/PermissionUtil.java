/*
 * Reports whether a permission is granted to a context by comparing ContextCompat's result with
 * PERMISSION_GRANTED.
 */
package com.privilin.hmcp.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtil {

    /**
     * 该权限是否授权
     */
    public static boolean checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
