/*
 * Package that receives URI read grants, plus the notification channel id, name and notification
 * id.
 */
package com.torrera.yuanshenmap;

public class Constant {
    public static final String HYKB_PKG = "com.ixvozo.hykb";

    public static final String NOTIFY_CHANNEL_ID = "hykb_tool";
    public static final String NOTIFY_CHANNEL_NAME = "工具服务";
    public static final int NOTIFY_ID=1;
}
