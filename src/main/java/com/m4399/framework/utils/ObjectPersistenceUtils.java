package com.m4399.framework.utils;

import com.m4399.framework.BaseApplication;

import io.paperdb.Paper;

/**
 * 对象持久化操作
 * <p>
 * 能力：对象的存储和读取
 * <p>
 * 权限：不处理
 */
public class ObjectPersistenceUtils {

    private static final String OBJECT_DB = "objectdb";

    static {
        // Runs once on first use of this class, so the application object must already exist.
        Paper.init(BaseApplication.getApplication());
    }

    /**
     * 持久化对象。
     *
     * @param key   存取key
     * @param value 需要保存的对象
     */
    public static synchronized <T> void putObject(String key, T value) {
        try {
            // Write failures are printed and dropped. getObject does not catch, so read errors
            // reach the caller.
            Paper.book(OBJECT_DB).write(key, value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取持久化对象。
     *
     * @param key 获取key
     */
    @SuppressWarnings("TypeParameterUnusedInFormals")
    public static synchronized <T> T getObject(String key) {
        return Paper.book(OBJECT_DB).read(key);
    }
}
