/*
 * Stores and reads int values in the private SharedPreferences file "gamePadIndex". Both methods
 * open the file by that same name, so a value saved under a key is read back under it.
 */
package com.controller.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 *  sp保存
 */
public class SPUtils {
    public final static String KEY_CIP = "key_gid_index";

    /**
     * 保存数据到 SharedPreferences
     *
     * @param mContext 上下文
     * @param key      键
     * @param value    键值
     */
    @SuppressLint("CommitPrefEdits")
    public static void saveInputData(Context mContext, String key, int value) {
        if (null == mContext) {
            return;
        }

        SharedPreferences preferences = mContext.getSharedPreferences("gamePadIndex", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        // commit writes before returning, on the calling thread, and its boolean result is
        // dropped.
        editor.commit();
    }

    /**
     * 获取指定的int型数据
     *
     * @param mContext 上下文
     * @param key      键
     */
    public static int getInputData(Context mContext, String key) {
        if (null == mContext) {
            // Returns 0 both for a null context and for a missing key, so callers cannot tell
            // either case from a stored 0.
            return 0;
        }

        SharedPreferences preferences = mContext.getSharedPreferences("gamePadIndex", Context.MODE_PRIVATE);
        return preferences.getInt(key, 0);
    }
}
