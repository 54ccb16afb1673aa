/*
 * Static helpers that read and write typed settings through SharedPreferencesUtils, dispatching on
 * a ConfigValueType to the matching typed call. The ISysConfigKey overloads take the type, key and
 * default from the key object and delegate to the explicit forms. A read of an absent key first
 * stores its non-null default, so later contains checks and reads find a stored value.
 */
package com.m4399.framework.config;

import com.m4399.framework.utils.SharedPreferencesUtils;

import java.util.ArrayList;

/**
 * 配置服务暴露给应用层的接口
 */
public class Config {

    /**
     * 设置配置值
     *
     * @param configKey 配置Key
     * @param value 配置值
     */
    public static void setValue(ISysConfigKey configKey, Object value) {
        // The key object supplies both the storage type and the key name.
        setValue(configKey.getValueType(), configKey.getKey(), value);
    }

    /**
     * 获取本地配置值
     *
     * @param configKey 配置Key
     * @return  配置值
     */
    public static Object getValue(ISysConfigKey configKey) {
        // The key object also supplies the default, which is stored on first read when absent.
        return getValue(configKey.getValueType(), configKey.getKey(), configKey.getDefaultValue());
    }

    /**
     * 设置配置值
     *
     * @param key 配置键名
     * @param value 配置值
     */
    public static void setValue(ConfigValueType type, String key, Object value) {
        // The value must be an instance of the type's Java class; a mismatch throws
        // ClassCastException at the cast.
        switch (type) {
            case Boolean:
                SharedPreferencesUtils.putBoolean(key, (Boolean) value);
                break;
            case Integer:
                SharedPreferencesUtils.putInt(key, (Integer) value);
                break;
            case String:
                SharedPreferencesUtils.putString(key, (String) value);
                break;
            case Long:
                SharedPreferencesUtils.putLong(key, (Long) value);
                break;
            case Float:
                SharedPreferencesUtils.putFloat(key, (Float) value);
                break;
            case Array:
                // A raw ArrayList cast, so the element types are not checked here.
                SharedPreferencesUtils.putArray(key, (ArrayList) value);
                break;
        }
    }

    /**
     * 获取本地配置值
     *
     * @param type 配置值类型
     * @param key 配置键名
     * @param defaultValue 默认值
     * @return 配置值
     */
    public static Object getValue(ConfigValueType type, String key, Object defaultValue) {
        // Stays null for any type that has no case below.
        Object result = null;
        //key不存在时自动写入默认值
        if (SharedPreferencesUtils.contains(key) == false
                && defaultValue != null) {
            // A null default leaves an absent key unwritten, and the typed getter below receives
            // that null default.
            setValue(type, key, defaultValue);
        }

        switch (type) {
            case Boolean:
                result = SharedPreferencesUtils.getBoolean(key, (Boolean) defaultValue);
                break;
            case Integer:
                result = SharedPreferencesUtils.getInt(key, (Integer) defaultValue);
                break;
            case String:
                result = SharedPreferencesUtils.getString(key, (String) defaultValue);
                break;
            case Long:
                result = SharedPreferencesUtils.getLong(key, (Long) defaultValue);
                break;
            case Float:
                result = SharedPreferencesUtils.getFloat(key, (Float) defaultValue);
                break;
            case Array:
                result = SharedPreferencesUtils.getArray(key, (ArrayList) defaultValue);
                break;
        }
        // A Boolean, Integer, String, Long, Float or ArrayList, matching the type passed in.
        return result;
    }
}
