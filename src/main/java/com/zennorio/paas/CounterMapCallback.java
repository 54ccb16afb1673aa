/*
 * Callback that receives a map of counter names to integer counts.
 */
package com.zennorio.paas;

import java.util.Map;

public interface CounterMapCallback {
    void onCountersReported(Map<String, Integer> map);
}
