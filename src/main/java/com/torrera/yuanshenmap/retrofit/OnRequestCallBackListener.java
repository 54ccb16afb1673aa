/*
 * Callback base for single-result requests: onSuccess gets the result, onError an ApiException.
 */
package com.torrera.yuanshenmap.retrofit;

public abstract class OnRequestCallBackListener<T>{

    public static final int CODE_SUCCESS = 0;

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
