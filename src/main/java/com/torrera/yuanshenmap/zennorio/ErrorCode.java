/*
 * Integer error codes for sync failures, numbered from 1001.
 */
package com.torrera.yuanshenmap.zennorio;

public class ErrorCode {
    public static final int USER_INFO_SYNC_ERROR = 1001;
    public static final  int  REGIONAL_SYNC_ERROR = 1002; // 选择分区错误
}
