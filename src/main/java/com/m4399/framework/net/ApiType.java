/*
 * Integer codes for request kinds, compared with the listener's api type when a failure type is
 * chosen.
 */
package com.m4399.framework.net;

/**
 * 请求接口类别
 *
 */
public class ApiType {

    public final static int STATIC = 1;
    public final static int STATIC_NOCACHE = 2;
    public final static int DYNAMIC = 3;
    public final static int DYNAMIC_NOCACHE = 4;
    public final static int CUSTOM_URL = 5;
}
