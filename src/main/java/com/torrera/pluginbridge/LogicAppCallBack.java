package com.torrera.pluginbridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Hooks around loading and starting an app.
 */
public interface LogicAppCallBack {
    /**
     * 对外的回调，告知加载App 前后处理
     *
     * @param packageName     包名
     * @param apkPath         apk路径
     * @param applicationInfo ApplicationInfo
     */
    void beforeInit(String packageName, String apkPath, ApplicationInfo applicationInfo);

    /**
     * 对外的回调，告知加载App 前后处理
     *
     * @param packageName 包名
     * @param apkPath     apk路径
     * @param context     context
     */
    public void beforeStartApplication(String packageName, String apkPath, Context context);

    /**
     * 对外的回调，告知加载App 前后处理
     *
     * @param packageName     包名
     * @param apkPath         apk路径
     * @param application     the application
     */
    void beforeApplicationCreate(String packageName, String apkPath, Application application);

    /**
     * 对外的回调，告知加载App 前后处理
     *
     * @param packageName     包名
     * @param apkPath         apk路径
     * @param application     the application
     */
    void afterApplicationCreate(String packageName, String apkPath, Application application);

    /**
     * 对外的回调，告知加载App 前后处理
     *
     * @param packageName the package name
     */
    void appStartSuccess(String packageName);

    /**
     * 对外的回调，告知加载App 前后处理
     *
     * @param packageName the package name
     */
    void appStartFailed(String packageName, String resultCode, int errorCode, String msg, String extra);

    /**
     * 对外的回调，告知加载App 前后处理
     *
     * @param activity the activity
     */
    void callActivityOnCreate(Activity activity);
}
