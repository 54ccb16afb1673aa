package com.zennorio.paas;

import kotlin.jvm.functions.Function0;

/**
 * Timer接口部分
 */
public interface TimerController {


    /**
     * 新增一个任务
     */
    void schedule(String name, long delay, Function0<Boolean> onTimer);

    /**
     * 取消任务
     */
    void cancelByName(String taskName);

    /**
     * 取消所有任务
     */
    void cancelAll();

    /**
     * 销毁
     */
    void destroy();
}
