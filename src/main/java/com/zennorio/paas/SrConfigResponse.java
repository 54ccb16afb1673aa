/*
 * Response body for the client super-resolution config request, filled by Gson through the
 * SerializedName keys. SuperResolutionApi calls loadConfig on each SessionConfig in data before
 * handing it to the callback.
 */
package com.zennorio.paas;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 请求的返回数据
 */
public class SrConfigResponse {
    /**
     * 错误码
     */
    @SerializedName("code")
    public int code;

    /**
     * "错误描述"
     */
    @SerializedName("msg")
    public String message;
    /**
     * 请求id
     */
    @SerializedName("reqId")
    public String requestId;
    /**
     * 返回的服务器时间戳
     */
    @SerializedName("ts")
    public String timestamp;
    /**
     * 请求标记
     */
    @SerializedName("tag")
    public String tag;
    /**
     * 返回的数据
     */
    @SerializedName("data")
    public List<SessionConfig> data;
    private static final String LOG_TAG = "b5";
}
