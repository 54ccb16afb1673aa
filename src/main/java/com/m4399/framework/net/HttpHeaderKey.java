/*
 * String keys for identity, login, area and environment values carried with requests; only the key
 * names are defined here.
 */
package com.m4399.framework.net;

/**
 * 请求报文参数
 */
public class HttpHeaderKey {

    //手机终端唯一码
    public static final String MUDID = "mudid";

    public static final String MAC_ADDRESS = "mac";
    //用户登录标识码
    public static final String PAUTH = "pauth";
    //用户登录标识
    public static final String TOKEN = "mauth";

    public static final String MAUTH_CODE = "mauthcode";

    public static final String DEVICEID = "mdeviceId";

    public static final String ANDROID_ID = "android_id";
    //地区码
    public static final String AREA = "mareacode";

    public static final String DEMOD = "dmode";

    public static final String HTTPS_ENV = "current-env";

}
