/*
 * Builds the on-device locations used for the plugin: directories and files under lp-sdk in the
 * app's files dir, a dex optimization dir, and a path in public Downloads. It also picks the
 * report and config endpoints, the config one from a debug flag. The debug and local-plugin flags
 * are read and written through ConfigHelper. Paths are recomputed on each call and nothing is
 * cached here.
 */
package com.draletro.lite.play.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.draletro.core.helper.ConfigHelper;

import java.util.Map;

public class PluginPaths {

    /**
     * 配置的输出的native lib文件存放的文件夹
     */
    public static String getNativeLibDir(Context context) {
        // On a 64-bit ARM device, e.g., this gives <filesDir>/lp-sdk/lib/arm64-v8a; the last part
        // falls back to armeabi-v7a through DeviceInfo.getAbi.
        return context.getFilesDir().getAbsolutePath() + "/lp-sdk/lib/" + DeviceInfo.getAbi();
    }

    public static String getReportUrl(String appId) {
        // An app id containing this substring selects the alternate report host; null or any other
        // id uses the default host.
        if (appId != null && appId.contains("migu")) {
            return "http://report-alt.example:18094/v1/client/report";
        }
        return "http://report.example:18094/v1/client/report";
    }

    /**
     * Keys and values are Uri.encode'd and joined with & in the map's iteration order, e.g. {a: x
     * y} gives url?a=x%20y; null or empty params still append a bare ?.
     */
    public static String appendQuery(String url, Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!TextUtils.isEmpty(builder.toString())) {
                    builder.append("&");
                }
                builder.append(Uri.encode(entry.getKey()));
                builder.append("=");
                builder.append(Uri.encode(entry.getValue()));
            }
        }
        return url + "?" + builder;

    }


    /**
     * 设置调试插件的配置
     */
    public static void setDebugPluginPath(Context context, String debugUrl) {
        // Stored under the same key that getConfigUrl reads, so a value of 1 or 2 switches the
        // config endpoint.
        ConfigHelper.setValue(context, "USE_DEBUG_PLUGIN", debugUrl);
    }

    /**
     * plugin的目录
     */
    public static String getPluginDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/lp-sdk/";
    }

    /**
     * 设置是否使用本地插件
     */
    public static void setLocalPluginFlag(Context context, String pluginFlag) {
        ConfigHelper.setValue(context, "USE_LOCAL_PLUGIN", pluginFlag);
    }

    /**
     * plugin的路径
     */
    public static String getPluginApkPath(Context context) {
        return getPluginDir(context) + "lp-sdk-release" + ".apk";
    }

    /**
     * temp plugin的路径
     */
    public static String getTempApkPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/lp-sdk/lp-plugin-apk.tmp";
    }

    public static String getDexPath(Context context) {
        return getPluginDir(context) + "classes.dex";
    }

    /**
     * public download 目录下的插件路径
     */
    public static String getDownloadApkPath(Context context) {
        String dir;
        // Both branches point at the public Downloads directory; below KITKAT the path is built
        // from the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        } else {
            dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS;
        }
        return dir + "/lite-plugin/lightplay-sdk-plugin-release.apk";
    }

    /**
     * dex优化输出的目录
     */
    public static String getOptimizedDir(Context context) {
        String result;
        // getCodeCacheDir exists from LOLLIPOP on, so older devices use an opt folder under the
        // files dir instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            result = context.getCodeCacheDir().getAbsolutePath() + "/lp-sdk/";
        } else {
            result = context.getFilesDir().getAbsolutePath() + "/lp-sdk/opt/";
        }
        return result;
    }

    public static String getDebugPluginPath(Context context) {
        return ConfigHelper.getValue(context, "USE_DEBUG_PLUGIN");
    }

    public static String getConfigUrl(Context context) {
        String debugPluginEnum = PluginPaths.getDebugPluginPath(context);
        // 1 selects the test config and 2 the beta config; any other value, including null, gives
        // the default endpoint.
        if (TextUtils.equals("1", debugPluginEnum)) {
            return "https://config.example:18116/v1/config/groove/34/litesdkloader-test";
        } else if (TextUtils.equals("2", debugPluginEnum)) {
            return "http://beta-config.example:38098/v1/config/limit/34/litesdkloader";
        }
        return "https://config.example:18116/v1/config/groove/34/litesdkloader";
    }

    /**
     * 是否使用本地插件
     */
    public static boolean isLocalPluginEnabled(Context context) {
        // True only for the exact stored string 1; a missing or different value means false.
        return "1".equals(ConfigHelper.getValue(context, "USE_LOCAL_PLUGIN"));
    }
}
