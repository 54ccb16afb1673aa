/*
 * Adds this process's total PSS, in whole megabytes, to the shared map under memoryUsed.
 */
package com.alibaba.cloudgame.cgexecutor.config.monitor;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.alibaba.cloudgame.cgexecutor.config.CGThreadContext;

import java.util.HashMap;

public class MemoryCollector extends BaseCollector {
    /**
     * One entity is reused on every sample; each call overwrites memoryUsed.
     */
    public MemoryEntity entity = new MemoryEntity();

    public class MemoryEntity {
        public int memoryUsed;
    }

    public static int getMemoryAvailableSize() {
        int pid = android.os.Process.myPid(); // 获取自身pid
        ActivityManager activityManager = (ActivityManager) CGThreadContext.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Returns 0 when the service or the memory info is missing, and that 0 is still published.
        if (null == activityManager) {
            return 0;
        }

        Debug.MemoryInfo[] memInfo = activityManager.getProcessMemoryInfo(new int[]{pid});
        if (null == memInfo || memInfo.length <= 0) {
            return 0;
        }
        // getTotalPss is in kilobytes; dividing by 1024 and casting truncates, so 153,700 KB gives
        // 150.
        return (int) (memInfo[0].getTotalPss() / 1024.0f);
    }

    private MemoryEntity getMemoryEntity() {
        entity.memoryUsed = getMemoryAvailableSize();
        return entity;
    }

    @Override
    public void doCollect(HashMap<String, String> outInfo) {
        outInfo.put("memoryUsed", String.valueOf(getMemoryEntity().memoryUsed));
    }
}
