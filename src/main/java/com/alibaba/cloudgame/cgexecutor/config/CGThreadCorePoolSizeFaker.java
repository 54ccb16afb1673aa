/*
 * Maps a thread name to a core pool size by substring match against a whitelist filled through
 * puts, returning -1 when no key matches. For example, with {"net": 4}, the name "acg-net-1" gives
 * 4.
 */
package com.alibaba.cloudgame.cgexecutor.config;

import android.util.Log;

import com.alibaba.cloudgame.cgexecutor.utils.ExecutorUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CGThreadCorePoolSizeFaker implements ExecutorUtils.ThreadCorePoolSizeFaker {

    private final Map<String, Integer> mWhiteList = new HashMap<>();

    @Override
    public int getCorePoolSize(String threadName) {
        // -1 is returned when nothing matches.
        int corePoolSize = -1;
        Iterator<Map.Entry<String, Integer>> iterator = mWhiteList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            // First whitelist key contained in the thread name wins
            if (threadName.contains(entry.getKey())) {
                corePoolSize = entry.getValue();
                break;
            }
        }
        if (CGThreadContext.sDebug) {
            Log.i(CGThreadContext.TAG, "CorePoolSize theadName=" + threadName + " CorePoolSize=" + corePoolSize);
        }
        return corePoolSize;
    }

    public void puts(Map<String, Integer> whites) {
        // Merges entries; an existing key takes the newer value.
        mWhiteList.putAll(whites);
    }
}
