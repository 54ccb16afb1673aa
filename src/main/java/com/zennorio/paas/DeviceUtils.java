/*
 * Two static device helpers: one reads the OpenGL ES version from the ActivityManager device
 * configuration, and the other reads a system property through reflection.
 */
package com.zennorio.paas;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.util.Pair;

import java.lang.reflect.Method;

/**
 * 设备工具类
 */
public class DeviceUtils {

    /**
     * 获取设备GPU使用的OpenGlEs版本
     */
    public static Pair<Integer, Integer> getGlEsVersion(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo it = am.getDeviceConfigurationInfo();
        int version = it.reqGlEsVersion;
        // reqGlEsVersion packs the major version in the high 16 bits and the minor in the low 16;
        // for example, 0x00030002 splits into (3, 2).
        Integer glVer = (version & 0xffff0000) >> 16;
        Integer gLsLevel = version & 0xffff;
        return new Pair<>(glVer, gLsLevel);
    }

    /**
     * 获取系统属性，读取失败时返回defaultValue
     */
    public static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            //获取 get()方法
            Method get = c.getMethod("get",String.class,String.class);
            //调用 get()方法
            value = (String) (get.invoke(c, key, defaultValue ));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
