/*
 * Holds static, mutable process-wide switches that the logging code reads.
 */
package com.draletro.core.common;

public class GlobalFlags {
    // VIULogger切换日志显示到前台
    public static boolean showOnTerminate = false;
    public static boolean enabled = true;
}
