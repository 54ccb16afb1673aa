package com.m4399.framework.manager.storage;

/**
 * 存储空间类型
 */
public class StorageType {
    /** 未知存储器 */
    public static final int NOSPACE = -1;
    /** appCache 0 */
    public static final int APPCACHE = 0;
    /** 内置手机sdcard/sdcard0 1 */
    public static final int INTERNAL_SDCARD = 1;
    /** 外置sdcard（sdcard1）2 */
    public static final int EXTERNAL_SDCARD = 2;
}
