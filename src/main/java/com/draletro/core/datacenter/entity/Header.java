/*
 * Message header held in four public fields with no accessors; unset numbers read 0 and strings
 * null.
 */
package com.draletro.core.datacenter.entity;

public class Header {
    public int gerrode; //错误码
    public int timestamp; //消息包产生的时间戳，秒数
    public String request_id; //为每个消息包生成唯一的id，以便于通信过程中对消息包进行追踪，例如：请求消息包和响应消息包的消息id一致
    public String token; //令牌认证字段，一个受限服务（如余额）的jwt凭证或者其他标识
}
