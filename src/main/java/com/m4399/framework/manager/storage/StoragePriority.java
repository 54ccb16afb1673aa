package com.m4399.framework.manager.storage;

/**
 * storage优先级
 */
public class StoragePriority {
    /** 内置sdcard优先级为0 */
    public static final int INTERNAL_SDCARD_PRIORITY = 0;
    /** 外置sdcard优先级为1 */
    public static final int EXTERNA_LSDCARD_PRIORITY = 1;
}
