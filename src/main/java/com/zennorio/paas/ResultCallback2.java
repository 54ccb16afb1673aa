package com.zennorio.paas;

import java.util.Map;

/**
 *结果回调
 */
public interface ResultCallback2 {
    /**
     * @param data 数据
     */
    void onResult(Map<String, String> data);
}
