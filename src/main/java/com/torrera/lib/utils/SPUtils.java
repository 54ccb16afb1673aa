/*
 * Each setter writes one key with apply, which updates memory at once and disk in the background,
 * so a get right after sees the new value. Every call looks the preferences up anew through
 * AppUtils.getAppContext, so that context must be set before any call. Getters return defValue
 * when the key is absent.
 */
package com.torrera.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store over the app's SharedPreferences file "lib_sp", reached through AppUtils.getAppContext().
 */
public class SPUtils {

    private static final String NAME = "lib_sp";

    private static SharedPreferences sp() {
        return AppUtils.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void setLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static void setInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }
}
