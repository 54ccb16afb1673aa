/*
 * Reads device facts: free space on the data partition, a random alphanumeric string, the Android
 * ID, the network kind, the CPU ABI and the screen size. Methods that take a Context read live
 * values, and with null they return cached strings instead. refreshCache fills those caches by
 * calling the same methods with a real Context. InitReporter passes null, so it sees what the last
 * refreshCache stored, or empty strings before the first call.
 */
package com.draletro.lite.play.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.draletro.lite.play.sdk.LiteJni;

import java.io.File;
import java.util.Random;

public class DeviceInfo {

    /**
     * These caches are read on the null-Context paths; each starts empty and only refreshCache
     * changes it.
     */
    private static String androidId = "";
    private static String resolution = "";
    private static String defaultResolution = "";
    private static String networkType = "";


    public enum NetworkType {
        NETWORK_NONE,
        NETWORK_MOBILE,
        NETWORK_WIFI
    }

    // 获取数据分区的可用空间，单位为：字节
    public static long getAvailableStorage() {
        File path = Environment.getDataDirectory();
        StatFs stateFs = new StatFs(path.getPath());
        // getBlockSize and getAvailableBlocks return int, and storing them in long before
        // multiplying keeps a result such as 4096 × 2,000,000 = 8,192,000,000 from overflowing.
        long blockSize = stateFs.getBlockSize();
        long blockCount = stateFs.getAvailableBlocks();
        return blockCount * blockSize;
    }


    // 生成随机字符串
    public static String randomString(int length) {
        // Uses a new unseeded Random per call, and each of the 62 characters is equally likely; a
        // length of 0 or less yields an empty string.
        Random random = new Random();
        StringBuffer buffer = new StringBuffer();
        String characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < length; i++) {
            buffer.append(characters.charAt(random.nextInt(characters.length())));
        }
        return buffer.toString();
    }

    public static String getAndroidId(Context context) {
        if (context == null) {
            return androidId;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static NetworkType getNetworkType(Context context) {
        if (context == null) {
            return NetworkType.NETWORK_NONE;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetworkType.NETWORK_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NetworkType.NETWORK_MOBILE;
            }
        }
        return NetworkType.NETWORK_NONE;
    }

    public static String getAbi() {
        // Starts from armeabi-v7a so that a Throwable from the native call, such as a failed
        // library load, still leaves a usable value.
        String abi = "armeabi-v7a";
        try {
            abi = LiteJni.getCpuArch();
        } catch (Throwable throwable) {
            LiteLog.info("SystemUtils", "get liteLib so failed, use armeabi-v7a default");
            //防止出现找不到so的异常情况
        }
        // Only arm64-v8a, x86 and x86_64 pass through; any other reported value, e.g. armeabi,
        // maps to armeabi-v7a.
        if ("arm64-v8a".equals(abi) || "x86".equals(abi)
                || "x86_64".equals(abi)) {
            return abi;
        }
        return "armeabi-v7a";
    }

    public static String getNetworkName(Context context) {
        if (context == null) {
            return networkType;
        }
        NetworkType type = getNetworkType(context);
        if (type == NetworkType.NETWORK_WIFI) {
            return "wifi";
        }
        // Any mobile connection is labelled 4G; no connection, or another transport, gives other.
        if (type == NetworkType.NETWORK_MOBILE) {
            return "4G";
        }
        return "other";
    }

    public static String getScreenResolution(Context context) {
        if (context == null) {
            return defaultResolution;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Height comes first, e.g. a 1080×2340 portrait screen gives 2340*1080.
        int i = dm.heightPixels;
        return i + "*" + dm.widthPixels;
    }

    /**
     * Needs a real Context to be useful: with null, each getter returns its own cache, so every
     * cache keeps its old value.
     */
    public static void refreshCache(Context context) {
        androidId = DeviceInfo.getAndroidId(context);
        resolution = DeviceInfo.getScreenResolution(context);
        defaultResolution = DeviceInfo.getScreenResolution(context);
        networkType = DeviceInfo.getNetworkName(context);
    }
}
