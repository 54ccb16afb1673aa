package com.m4399.framework.net;

public class ServerAPIResponseCode {


    /**
     * Server result codes, separate from HTTP status codes. 100 means success.
     */
    public static final int SUCCESS = 100;//success
    public static final int INVALIDJSON = -2;//invalid json
    public static final int UNKNOWN = -1;//unknown error
    public static final int UNLOGIN = 799;//user has logout,please login

}
