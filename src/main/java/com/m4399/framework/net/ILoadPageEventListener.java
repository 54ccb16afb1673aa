package com.m4399.framework.net;

import org.json.JSONObject;

/**
 * 加载页面事件监听
 * 此接口在下列环境下实现：
 * <p> 1. Http网络请求 </p>
 * <p> 2. SQL数据库请求 </p>
 */
public interface ILoadPageEventListener {
    /**
     * 开始加载
     */
    void onBefore();

    /**
     * 加载成功
     */
    void onSuccess();

    /**
     * 加载失败
     *
     * @param t 异常信息
     * @param statusCode http 状态代码
     * @param content 返回的提示消息
     *
     * @param serverResponseCode 返回的responseCode
     * @param serverResponse 返回的response
     */
    void onFailure(Throwable t, int statusCode, String content,
                   int serverResponseCode,
                   JSONObject serverResponse);
}
