package com.torrera.yuanshenmap.zennorio.service;

/**
 * The envelope of every cloud-game API answer: code 100 is success, result holds the payload.
 */
public class BaseCloudResponse<T> {

    private int code;
    private String msg;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
