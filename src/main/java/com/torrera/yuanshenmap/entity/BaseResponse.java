/*
 * Read-only holder of the update reply: code, msg and a payload of any type T, exposed only
 * through getters.
 */
package com.torrera.yuanshenmap.entity;

/**
 * 更新接口的返回: code为"ok"时list是数据
 */
public class BaseResponse<T> {
    private String code;
    private String msg;
    private T list;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getList() {
        return list;
    }
}
