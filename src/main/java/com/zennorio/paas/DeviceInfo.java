/*
 * Caches device properties in one shared static DeviceInfoData that every getter reads. Brand,
 * model and SoC are filled lazily on first read from Build or a system property; device ID, CPU
 * ABI and board name are returned exactly as stored. init must run before getPackageName or
 * getContext return anything but null.
 */
package com.zennorio.paas;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/**
 * 设备信息
 */
public class DeviceInfo {
    /**
     * SharedPreferences 文件名
     */
    public static final String SHARED_PREF_NAME = "xfcg_shared_pref";
    /**
     * 缓存设备信息，防止多次解析
     */
    public static DeviceInfoData deviceInfo = new DeviceInfoData("", "", "", "", "", "");
    /**
     * Android Context
     */
    private static Context appContext;
    private static String packageName;

    /**
     * 初始化
     *
     * @param context Android Context
     */
    public static void init(Context context) {
        appContext = context;
        packageName = context.getPackageName();
    }

    /**
     * 获取手机品牌
     *
     * @return 手机品牌
     */
    public static String getBrand() {
        // isEmpty treats both null and empty as missing, so Build.BRAND is copied into the cache
        // only until a non-empty value is stored.
        if (TextUtils.isEmpty(deviceInfo.brand)) {
            deviceInfo.brand = Build.BRAND;
        }

        return deviceInfo.brand;
    }

    /**
     * 获取手机型号
     *
     * @return 手机型号
     */
    public static String getModel() {
        if (TextUtils.isEmpty(deviceInfo.model)) {
            deviceInfo.model = Build.MODEL;
        }
        return deviceInfo.model;
    }

    /**
     * 获取设备ID
     *
     * @return 设备ID
     */
    public static String getDeviceId() {
        // No getter here fills deviceId; it stays as stored in the public cache, which starts
        // empty.
        return deviceInfo.deviceId;
    }

    /**
     * 获取包名
     *
     * @return 包名
     */
    public static String getPackageName() {
        return packageName;
    }

    /**
     * 获取Abi类型
     *
     * @return Abi类型
     */
    public static String getCpuAbi() {
        return deviceInfo.cpuAbi;
    }

    /**
     * 获取SoC型号
     *
     * @return SoC型号
     */
    public static String getSoC() {
        if (TextUtils.isEmpty(deviceInfo.soc)) {
            try {
                // Reads the board platform property with an empty default; an empty result becomes
                // "unknown", so later calls skip the lookup.
                deviceInfo.soc = DeviceUtils.getSystemProperty("ro.board.platform", "");
                //获取不到时使用默认值
                if (TextUtils.isEmpty(deviceInfo.soc)) {
                    deviceInfo.soc = "unknown";
                }
            } catch (Exception e) {
                // On failure soc stays empty, so the next call retries the lookup.
                Logger2.error("getSoC: " + e);
            }
        }

        return deviceInfo.soc;
    }

    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    public static String getBoardName() {
        return deviceInfo.boardName;
    }

    /**
     * 获取Android上下文
     *
     * @return Android 上下文
     */
    public static Context getContext() {
        return appContext;
    }

}
