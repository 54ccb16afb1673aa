/*
 * Reads one typed value from the app manifest's meta-data, fetching the app's ApplicationInfo once
 * and keeping it in a static field for later calls. The requested MetaDataType picks which Bundle
 * getter is used, and any exception is printed and gives null.
 */
package com.m4399.framework.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.m4399.framework.BaseApplication;

/**
 * Meta Data 工具类，主要是为了简化对于Meta Data数据中存取方式。
 */

public class MetaDataUtils {
    /**
     * Requested with GET_META_DATA so that its metaData bundle is filled in.
     */
    private static ApplicationInfo sApplicationInfo;

    /**
     * 使用给定的key从Manifest文件中获取对应的Data信息
     *
     * @param key 获取对应值的Key
     * @param type 应用Data数据的类型
     *
     * @return 返回给定的key的value
     * */
    public static Object getMetaDataByKeyName(String key, MetaDataType type) {
        Object result = null;
        try {
            if(sApplicationInfo == null) {
                sApplicationInfo = BaseApplication.getApplication().getPackageManager().getApplicationInfo(
                        BaseApplication.getApplication().getPackageName(), PackageManager.GET_META_DATA);
            }
            // Absent keys give the getter's default (false, 0, 0L, 0f, or null for strings), boxed
            // into the result; a manifest with no meta-data at all leaves metaData null, which
            // throws and returns null.
            switch (type) {
                case BOOLEAN:
                    result = sApplicationInfo.metaData.getBoolean(key);
                    break;
                case INTEGER:
                    result = sApplicationInfo.metaData.getInt(key);
                    break;
                case STRING:
                    result = sApplicationInfo.metaData.getString(key);
                    break;
                case LONG:
                    result = sApplicationInfo.metaData.getLong(key);
                    break;
                case FLOAT:
                    result = sApplicationInfo.metaData.getFloat(key);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public enum MetaDataType {
        BOOLEAN, INTEGER, STRING,LONG,FLOAT,
    }
}
