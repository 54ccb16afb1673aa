/*
 * Makes the network provider accept any JSON response, whatever its fields, by returning true from
 * isAnyJsonResolvable.
 */
package com.m4399.framework.providers;

/**
 * 响应JSON作为返回值(只关心返回值是不是json, 不关心返回值的字段)
 *
 */
public abstract class JsonResponseDataProvider extends NetworkDataProvider {

    @Override
    protected boolean isAnyJsonResolvable() {
        return true;
    }
}
