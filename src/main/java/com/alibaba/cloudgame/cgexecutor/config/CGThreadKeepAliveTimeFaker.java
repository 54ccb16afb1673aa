/*
 * Picks a keep-alive time for a thread from its name. It uses the first registered substring found
 * in the name, and falls back to CGThreadContext.KEEP_ALIVE_TIME when none matches. Entries are
 * registered through put or puts.
 */
package com.alibaba.cloudgame.cgexecutor.config;

import com.alibaba.cloudgame.cgexecutor.utils.ExecutorUtils;

import java.util.HashMap;
import java.util.Map;

public class CGThreadKeepAliveTimeFaker implements ExecutorUtils.ThreadKeepAliveTimeFaker {
    private final Map<String, Long> mWhiteList = new HashMap<>();

    public CGThreadKeepAliveTimeFaker() {
    }

    @Override
    public long getKeepAliveTime(String name) {
        long aliveTime = CGThreadContext.KEEP_ALIVE_TIME;
        // HashMap iteration order is unspecified, so if several keys occur in one name, the value
        // returned for it is not fixed.
        for (Map.Entry<String, Long> entry : mWhiteList.entrySet()) {
            if (name.contains(entry.getKey())) {
                aliveTime = entry.getValue();
                break;
            }
        }
        if (CGThreadContext.sDebug) {
        }
        return aliveTime;
    }

    /**
     * Re-adding an existing key replaces its time. The stored value can be null and is then
     * returned as-is.
     */
    public void put(String key, Long value) {
        mWhiteList.put(key, value);
    }

    public void puts(Map<String, Long> map) {
        mWhiteList.putAll(map);
    }
}
