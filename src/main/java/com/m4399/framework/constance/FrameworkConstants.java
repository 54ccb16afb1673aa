package com.m4399.framework.constance;

/**
 * 框架配置
 */
public class FrameworkConstants {
    /** HTTP请求:超时时间 */
    public static final int HTTP_TIMEOUT = 10000;
    /** HTTP请求:重试次数 */
    public static final int HTTP_MAX_RETRIES = 3;
    /** 唯一标识存储文件名 */
    public static final String UDID_FILE_NAME = "/.udid";
    /** 小助手模板数据文件名 */
    public static final String ASSISTANT_MODEL_FILENAME = "model.json";
    /** GIF文件扩展名 */
    public static final String GIF_EXTENSION = "gif";
}
