package com.torrera.yuanshenmap.zennorio.service;

/**
 * A result that wraps its payload once more under "data".
 */
public class BaseCloudData<T> {

    private T data;

    public T getData() {
        return data;
    }
}
