/*
 * Callback base for list requests: onSuccess receives a List, onError an ApiException.
 */
package com.torrera.yuanshenmap.retrofit;

import java.util.List;

public abstract class OnListRequestCallBackListener<T>{

    public static final int CODE_SUCCESS = 0;

    public abstract void onError(ApiException e);

    public abstract void onSuccess(List<T> t);
}
