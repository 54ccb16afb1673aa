/*
 * Wraps one private SharedPreferences file, opened through the application context, with typed
 * getters and setters. Each call looks the file up again. Every setter writes with apply, so later
 * reads see the new value at once while the disk write happens in the background.
 */
package com.torrera.yuanshenmap.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.torrera.yuanshenmap.helper.IApplication;

/**
 * 应用的键值存储(SharedPreferences), 用IApplication.context
 */
public class SPUtil {
    private static final String NAME = "xm4399_project_yuanshen_gongju";

    private static SharedPreferences sp() {
        // IApplication.context must already be set before any getter or setter runs; the
        // preferences object is not cached here.
        return IApplication.context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        // Returns def when the key is absent; reading a key that was stored under another type
        // throws ClassCastException.
        return sp().getBoolean(key, def);
    }

    public static void setBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void setInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public static void setLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static float getFloat(String key, float def) {
        return sp().getFloat(key, def);
    }

    public static void setFloat(String key, float value) {
        sp().edit().putFloat(key, value).apply();
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void setString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
