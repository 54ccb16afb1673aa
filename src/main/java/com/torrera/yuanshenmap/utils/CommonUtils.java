/*
 * Small device helpers: the device segment of the user agent, checks for an installed package or a
 * running service, starting the game through AppUtils.openApp, and opening notification settings
 * with a fallback. Each method keeps no state and reads only what the passed Context returns.
 */
package com.torrera.yuanshenmap.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.hjq.toast.ToastUtils;

import java.util.List;

public class CommonUtils {
    private static final String YUANSHEN_PKG = "com.miHoYo.Yuanshen";

    /**
     * UA里的设备段: Androidkb/版本(android;型号;系统版本;高x宽;)
     */
    public static String getDefaultUA(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Height comes before width, so a portrait 1080 by 2340 screen gives 2340x1080; the
        // version name is empty if the package lookup fails.
        return "Androidkb/" + AppUtils.getVersionName(context) + "(android;" + Build.MODEL + ";" + Build.VERSION.RELEASE
                + ";" + dm.heightPixels + "x" + dm.widthPixels + ";)";
    }

    public static boolean isApplicationAvilible(Context context, String packageName) {
        try {
            // Any exception, not only NameNotFoundException, counts as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isRunService(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches the fully qualified class name exactly; a null list is treated as no running
        // services.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 启动游戏
     */
    public static void launchYuanShen(Context context) {
        // openApp returns false when there is no launch intent, which is reported as the game not
        // being installed.
        if (!AppUtils.openApp(context, YUANSHEN_PKG)) {
            ToastUtils.show("未安装游戏");
        }
    }

    public static void openNotificationSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        try {
            // If no activity handles the notification-settings action, the app's details settings
            // page is opened instead.
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    android.net.Uri.parse("package:" + activity.getPackageName())));
        }
    }
}
