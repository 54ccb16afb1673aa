/*
 * Static helpers that read the app's version, build a device id by hashing the IMEI, Android id
 * and model, and start other screens by intent. Every intent started from a plain Context carries
 * FLAG_ACTIVITY_NEW_TASK. A failed start ends in a toast instead of an exception, except in
 * openApp, which reports a missing app through its return value. The overlay check hands the
 * caller's action to FloatingPermissionMgr, which runs it only from its granted callback.
 */
package com.torrera.yuanshenmap.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.hjq.toast.ToastUtils;
import com.torrera.yuanshenmap.helper.FloatingPermissionMgr;
import com.torrera.yuanshenmap.helper.IApplication;
import com.torrera.yuanshenmap.zennorio.entity.ActionEntity;

import java.security.MessageDigest;

/**
 * The app's AppUtils: the companion-app links of com.torrera.lib.utils.AppUtils, plus version,
 * device and overlay helpers and the links that only this app opens.
 */
public class AppUtils extends com.torrera.lib.utils.AppUtils {

    /**
     * Reads the versionCode of this app's own package; the result is 0 only when the package
     * manager cannot find it.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Same lookup as getVersionCode but for versionName. The not-found case gives an empty string,
     * so callers that concatenate it, as getDefaultUA does, never get the text "null".
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Settings.Secure may return null; mapping it to an empty string keeps getUniqueDeviceId's
     * concatenation free of the text "null".
     */
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Empty when the system does not hand it out (no READ_PHONE_STATE, or Android 10 and later).
     */
    public static String getIMEI(Context context) {
        // Any exception, including a SecurityException when the permission is missing, falls back
        // to the empty string, as does a missing telephony service.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 设备唯一标识: md5(IMEI + androidId + 型号)
     */
    public static String getUniqueDeviceId(Context context) {
        // The parts are joined with no separator, so an empty IMEI simply drops out: with no IMEI
        // the input is the Android id followed by the model. The result is still a 32-character
        // hex string unless md5 fails.
        return md5(getIMEI(context) + getAndroidId(context) + Build.MODEL);
    }

    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            // Each of the 16 digest bytes becomes two lowercase hex digits; masking with 0xff
            // turns a negative byte such as -1 into 255, printed as ff rather than a sign-extended
            // value.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Empty when the digest or the UTF-8 encoding throws, so callers get an empty id
            // rather than an exception.
            return "";
        }
    }

    /**
     * 有悬浮窗权限时执行 action，没有时先引导授权
     */
    public static void checkFloatingPermission(Activity activity, Runnable action) {
        // The action runs only in the granted callback; when permission is refused nothing happens
        // here, so any retry is left to FloatingPermissionMgr or the caller.
        FloatingPermissionMgr.checkFloating(activity, new FloatingPermissionMgr.FloatingPermissionCallBack() {
            @Override
            public void hasPermissionDone() {
                action.run();
            }

            @Override
            public void unPermissionDone() {
            }
        });
    }

    /**
     * 打开悬浮窗授权页
     */
    public static void jumpToOverlay(Context context) {
        try {
            // The package: URI opens the overlay setting of this app rather than the general list.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
            // NEW_TASK is required because the passed context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("跳转悬浮窗授权页失败，请手动授权");
        }
    }

    /**
     * @return false when the app is not installed
     */
    public static boolean openApp(Context context, String packageName) {
        // A null launch intent means the package has no launchable activity, which is how a
        // missing app is detected.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static void openSystemWeb(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("没有可以打开网页的应用");
        }
    }

    /**
     * 结束页面并结束进程
     */
    public static void finishAndKill(Activity activity) {
        activity.finish();
        // Finishing first lets the activity close before killProcess ends the whole process, along
        // with anything else it hosts.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void openBuyCloudFastPayTime(Context context) {
        openKBLink(context, "hykb://buycloudfastpaytime");
    }

    public static void openBuyCloudVipHangupTime(Context context) {
        openKBLink(context, "hykb://buycloudviphanguptime");
    }

    /**
     * 在快爆里打开商城页
     */
    public static void openKBShop(String url) {
        // Uses the application context, so no Activity is needed; the page title is left empty.
        openKBWeb(IApplication.context, url, "");
    }

    /**
     * 在快爆里打开一条活动的链接
     */
    public static void openKB(ActionEntity actionEntity) {
        // interface_link wins when present; only a null or empty one falls back to link.
        String link = TextUtils.isEmpty(actionEntity.getInterface_link()) ? actionEntity.getLink() : actionEntity.getInterface_link();
        openKBWeb(IApplication.context, link, actionEntity.getTitle());
    }

    /**
     * Shared by the two buy-time helpers. When no installed app handles the custom-scheme URI, the
     * start throws and the toast asks the user to upgrade.
     */
    private static void openKBLink(Context context, String link) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("检测到你的快爆版本过低，请先升级快爆至最新版本");
        }
    }
}
