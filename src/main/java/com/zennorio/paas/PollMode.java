package com.zennorio.paas;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 轮询模式.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PollMode {

    /**
     * 不设置.
     */
    int FLAG_NONE = 0;

    /**
     * 设置轮询.
     */
    int FLAG_SET = 1;

}
