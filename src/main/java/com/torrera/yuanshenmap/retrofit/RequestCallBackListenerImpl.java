package com.torrera.yuanshenmap.retrofit;

/**
 * 为免除每个成功回调中的 if(code = success) 判断，可只取data数据
 * 失败请通过 onError(ApiException e) 回调
 * @param <T>
 */
public abstract class RequestCallBackListenerImpl<T> extends OnRequestCallBackListener<T> {

    /**
     * Success is forwarded to onGetData. Errors are ignored unless a subclass overrides onError.
     */
    @Override
    public void onSuccess(T data) {
        onGetData(data);
    }

    @Override
    public void onError(ApiException data) {

    }

    /**
     * code = success
     */
    public abstract void onGetData(T data);

}
