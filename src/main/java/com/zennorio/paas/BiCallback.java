package com.zennorio.paas;

/**
 * 双向回调，两个参数
 */
public interface BiCallback<Input,Callback>{
    /**
     *
     * @param input 输入
     * @param callback 回调
     */
    void accept(Input input, Callback callback);
}
